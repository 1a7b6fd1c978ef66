// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.BlockStateModel.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The baked model of one block state: the parts to draw at a place, and its particle texture. */
public interface BlockStateModel {
    void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                      List<BlockStateModelPart> parts);

    Material particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state);
}
