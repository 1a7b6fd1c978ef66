// Plain stand-in for the host's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
