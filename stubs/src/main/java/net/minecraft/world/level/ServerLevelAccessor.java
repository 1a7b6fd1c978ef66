// Plain stand-in for the host's net.minecraft.world.level.ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();

    /**
     * Passengers are not added in this stub, unlike Minecraft, which adds each one.
     */
    default void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }
}
