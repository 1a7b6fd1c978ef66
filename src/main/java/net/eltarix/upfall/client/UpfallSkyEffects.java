package net.eltarix.upfall.client;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;

import org.joml.Matrix4fc;

/**
 * Upfall skies:
 * <ul>
 *   <li>hides the sky while the player is blinded (the client-side companion of
 *       {@link UpfallFog});</li>
 *   <li>otherwise warms the sunrise/sunset glow to rose-gold;</li>
 *   <li>never draws the vanilla clouds.</li>
 * </ul>
 */
public class UpfallSkyEffects implements CustomSkyboxRenderer, CustomCloudsRenderer {

    /**
     * @return true while blinded, so the vanilla sky is skipped
     */
    @Override
    public boolean renderSky(
            LevelRenderState levelRenderState,
            SkyRenderState skyRenderState,
            Matrix4fc modelViewMatrix,
            Runnable setupFog
    ) {
        // Returning true tells the renderer the sky has been handled, so nothing is drawn and the
        // fog hides the scene.
        if (UpfallFog.isBlinded()) {
            return true;
        }
        // Tint the sunrise/sunset glow rose-gold, keeping its alpha, and let
        // vanilla draw the sky.
        skyRenderState.sunriseAndSunsetColor = ARGB.colorFromFloat(
                ARGB.alphaFloat(skyRenderState.sunriseAndSunsetColor),
                DuskGlow.RED, DuskGlow.GREEN, DuskGlow.BLUE);
        // False lets vanilla draw the sky with the tinted glow.
        return false;
    }

    /**
     * @return always true, so the vanilla clouds are never drawn
     */
    @Override
    public boolean renderClouds(
            LevelRenderState levelRenderState,
            Vec3 camPos,
            CloudStatus cloudStatus,
            int cloudColor,
            float cloudHeight,
            int cloudRange,
            Matrix4fc modelViewMatrix
    ) {
        // Nothing is drawn here, and true suppresses the vanilla clouds for every cloud setting.
        return true;
    }
}
