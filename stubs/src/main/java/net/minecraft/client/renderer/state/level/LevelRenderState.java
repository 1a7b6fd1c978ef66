// Plain stand-in for the host's net.minecraft.client.renderer.state.level.LevelRenderState.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
