// Plain stand-in for the host's net.minecraft.world.level.block.entity.ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This chest has no opener counter or lid animation, unlike the game's chest.
 */
public class ChestBlockEntity extends PlainContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state, 27, "chest");
    }
}
