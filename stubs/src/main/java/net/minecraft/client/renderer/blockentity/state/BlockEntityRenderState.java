// Plain stand-in for the host's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

import org.jspecify.annotations.Nullable;

public class BlockEntityRenderState {
    public int lightCoords = 0xF000F0;
    public ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress;
}
