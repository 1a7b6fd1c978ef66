// Plain stand-in for the host's net.minecraft.client.renderer.block.BlockModelRenderState.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

/** The block model a renderer last resolved; nothing is drawn. */
public class BlockModelRenderState {
    BlockState blockState;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
    }
}
