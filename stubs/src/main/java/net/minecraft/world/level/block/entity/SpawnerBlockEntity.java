// Plain stand-in for the host's net.minecraft.world.level.block.entity.SpawnerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private EntityType<?> entityId;

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.MOB_SPAWNER, pos, state);
    }

    /**
     * The random source is ignored; the game passes it on to its spawner when it sets the entity
     * to spawn.
     */
    public void setEntityId(EntityType<?> type, RandomSource random) {
        this.entityId = type;
        setChanged();
    }

    public EntityType<?> getEntityId() { return entityId; }
}
