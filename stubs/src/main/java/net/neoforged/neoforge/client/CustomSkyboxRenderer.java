// Plain stand-in for the host's net.neoforged.neoforge.client.CustomSkyboxRenderer.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.joml.Matrix4fc;

public interface CustomSkyboxRenderer {
    /** Returns true when the vanilla sky should not be drawn. */
    boolean renderSky(LevelRenderState levelRenderState, SkyRenderState skyRenderState, Matrix4fc modelViewMatrix,
                      Runnable setupFog);
}
