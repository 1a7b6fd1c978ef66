// Plain stand-in for the host's net.minecraft.world.level.block.entity.DispenserBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This class lacks the game's random-slot pick and item-adding methods.
 */
public class DispenserBlockEntity extends PlainContainerBlockEntity {
    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.DISPENSER, pos, state, 9, "dispenser");
    }
}
