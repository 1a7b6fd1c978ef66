// Plain stand-in for the host's net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes;

import org.joml.Matrix4f;

public class LevelRenderer {
    private final Map<Identifier, CustomSkyboxRenderer> skyboxRenderers = new HashMap<>();
    private final Map<Identifier, CustomCloudsRenderer> cloudRenderers = new HashMap<>();

    /** Packed light: block light << 4 | sky light << 20, from what the plain level knows. */
    public static int getLightCoords(Level level, BlockPos pos) {
        // Unlike the host's light engine, sky light is 15 or 0 and block light only the emission
        // at pos, with no spread.
        int sky = level.canSeeSky(pos) ? 15 : 0;
        int block = level.getBlockState(pos).getLightEmission();
        return sky << 20 | block << 4;
    }

    /** Rebuilds every chunk mesh; nothing is drawn. */
    public void allChanged() {
    }

    /** Takes the sky and cloud renderers the mods registered, by effects id. */
    public void setEnvironmentRenderers(RegisterCustomEnvironmentEffectRendererEvent event) {
        skyboxRenderers.putAll(event.skyboxRenderers());
        cloudRenderers.putAll(event.cloudRenderers());
    }

    /**
     * The sky and the clouds where the camera is: the renderers registered under the custom skybox
     * and clouds ids of the environment there get their turn (with the sunrise colour there); nothing is drawn.
     */
    public void renderSkyAndClouds(Camera camera, float partialTick) {
        EnvironmentAttributeProbe probe = camera.attributeProbe();
        Identifier skyId = probe.getValue(NeoForgeEnvironmentAttributes.CUSTOM_SKYBOX, partialTick);
        CustomSkyboxRenderer sky = skyId == null ? null : skyboxRenderers.get(skyId);
        if (sky != null) {
            SkyRenderState state = new SkyRenderState();
            state.sunriseAndSunsetColor = probe.getValue(EnvironmentAttributes.SUNRISE_SUNSET_COLOR, partialTick);
            sky.renderSky(new LevelRenderState(), state, new Matrix4f(), () -> { });
        }
        Identifier cloudsId = probe.getValue(NeoForgeEnvironmentAttributes.CUSTOM_CLOUDS, partialTick);
        CustomCloudsRenderer clouds = cloudsId == null ? null : cloudRenderers.get(cloudsId);
        if (clouds != null) {
            clouds.renderClouds(new LevelRenderState(), camera.position(), CloudStatus.FANCY, 0xFFFFFFFF, 192.33F, 128,
                    new Matrix4f());
        }
    }
}
