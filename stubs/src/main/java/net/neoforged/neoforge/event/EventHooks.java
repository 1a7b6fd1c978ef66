// Plain stand-in for the host's net.neoforged.neoforge.event.EventHooks.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

public final class EventHooks {
    private EventHooks() {
    }

    /** Plain: no spawn event is fired and no vanilla spawn setup runs; the group data is handed back. */
    @Nullable
    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnData) {
        return spawnData;
    }
}
