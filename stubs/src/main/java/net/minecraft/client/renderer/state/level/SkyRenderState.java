// Plain stand-in for the host's net.minecraft.client.renderer.state.level.SkyRenderState.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    /** ARGB colour of the sunrise and sunset glow. */
    public int sunriseAndSunsetColor;
}
