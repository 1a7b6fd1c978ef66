// Plain stand-in for the host's net.minecraft.client.renderer.block.BlockModelResolver.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext context) {
        state.blockState = blockState;
    }
}
