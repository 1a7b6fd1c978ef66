package net.eltarix.upfall.client;

import net.eltarix.upfall.compat.mc.client.McCamera;
import net.eltarix.upfall.content.enchanting.EnchantingEffects;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgradeEffects;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ViewportEvent;

public final class UpfallFog {

    /** Per-update blend rate toward or away from the Mistsea fog settings. */
    private static final float MISTSEA_BLEND_PER_TICK = 0.02f;
    /** Neutral, fully-overcast colours used while the blinding-mist overlay is fully on. */
    private static final float MIST_FOG_R = 0.95f;
    private static final float MIST_FOG_G = 0.93f;
    private static final float MIST_FOG_B = 0.96f;
    /** How far the end fog collapses to when the player stands in mist — the "can barely see" range. */
    private static final float MIST_FOG_END = 6.0f;
    /** Per-update blend rate of the blinding-mist overlay. */
    private static final float MIST_BLEND_PER_TICK = 0.15f;

    /** Smoothed 0→1 blend toward the Mistsea's fog settings. */
    private static float mistseaWeight;
    /** Smoothed 0→1 "standing in mist" overlay, which overrides everything up to a blinding grey. */
    private static float mistBlend;

    private UpfallFog() {
    }

    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.level.dimension() != ModDimensions.UPFALL) return;

        // Standing in mist: blend toward a neutral, near-opaque grey.
        if (mistBlend > 0.001f) {
            event.setRed(Mth.lerp(mistBlend, event.getRed(), MIST_FOG_R));
            event.setGreen(Mth.lerp(mistBlend, event.getGreen(), MIST_FOG_G));
            event.setBlue(Mth.lerp(mistBlend, event.getBlue(), MIST_FOG_B));
            return;
        }

        // Looking up fades the fog colour toward the sky colour; looking down leaves it untouched.
        float look = Mth.clamp(-McCamera.xRot(event.getCamera()) / 50.0f, 0.0f, 1.0f);
        float blend = look * 0.70f;
        if (blend <= 0.0f) return;

        int skyColor = event.getCamera().attributeProbe().getValue(
                EnvironmentAttributes.SKY_COLOR, (float)event.getPartialTick());
        float sr = ARGB.redFloat(skyColor);
        float sg = ARGB.greenFloat(skyColor);
        float sb = ARGB.blueFloat(skyColor);
        event.setRed(Mth.lerp(blend, event.getRed(), sr));
        event.setGreen(Mth.lerp(blend, event.getGreen(), sg));
        event.setBlue(Mth.lerp(blend, event.getBlue(), sb));
    }

    /** True while the blinding-mist overlay is mostly on. */
    public static boolean isBlinded() {
        // Past 0.5 the overlay is more than half way to the mist settings.
        return mistBlend > 0.5f;
    }

    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.level.dimension() != ModDimensions.UPFALL) return;
        // Only the atmospheric fog is adjusted.
        if (event.getType() != FogType.ATMOSPHERIC) return;

        // While in mist, pull the sky fog in.
        if (mistBlend > 0.001f) {
            // With mistBlend 1 the sky fog ends at distance 0.
            event.getFogData().skyEnd = Mth.lerp(mistBlend, event.getFogData().skyEnd, 0.0f);
        }

        Camera camera = event.getCamera();
        double altitude = McCamera.position(camera).y;
        boolean inMistsea = mc.level.getBiome(McCamera.blockPosition(camera)).is(ModBiomes.MISTSEA);
        // This updates once per fog render, so the blend rate is per frame; 0.02 eases in over
        // many frames.
        mistseaWeight = Mth.lerp(MISTSEA_BLEND_PER_TICK, mistseaWeight, inMistsea ? 1.0f : 0.0f);

        // Base distance: the render-distance fog end for atmospheric fog, otherwise the far plane.
        float baseDistance = event.getEnvironment() instanceof AtmosphericFogEnvironment
                ? event.getFogData().renderDistanceEnd
                : event.getFarPlaneDistance();

        // Fog distance grows with altitude and shrinks over the Mistsea.
        float t = (float)Mth.clamp((altitude - 50.0) / 80.0, 0.0, 1.0);
        // Over the Mistsea at full weight the end distance shrinks to 60%.
        float endFactor = Mth.lerp(t, 0.5f, 1.0f) * Mth.lerp(mistseaWeight, 1.0f, 0.6f);

        // Standing inside mist (unless protected by Cloudsight or a mist-ignoring upgrade): blend the fog to a blinding grey.
        boolean inMist = mc.player != null
                && !EnchantingEffects.hasCloudsight(mc.player)
                && !QuantumUpgradeEffects.ignoresMist(mc.player)
                && mc.level.getBlockState(McCamera.blockPosition(camera)).is(ModBlocks.MIST.get());
        mistBlend = Mth.lerp(MIST_BLEND_PER_TICK, mistBlend, inMist ? 1.0f : 0.0f);

        // At full mist the end is 6 blocks and the start 0, whatever the altitude.
        float mistEnd = Mth.lerp(mistBlend, baseDistance * endFactor, MIST_FOG_END);
        float start = Mth.lerp(mistBlend, baseDistance * endFactor * Mth.lerp(t, 0.05f, 0.55f), 0.0f);

        if (event.getEnvironment() instanceof AtmosphericFogEnvironment) {
            // Drive the render-distance fog and push the near/far planes out of the way.
            event.getFogData().renderDistanceStart = start;
            event.getFogData().renderDistanceEnd = mistEnd;
            // The near and far planes are pushed to Float.MAX_VALUE so they never clip before the
            // render-distance fog.
            event.setNearPlaneDistance(Float.MAX_VALUE);
            event.setFarPlaneDistance(Float.MAX_VALUE);
        } else {
            event.setFarPlaneDistance(mistEnd);
            event.setNearPlaneDistance(start);
        }
    }
}
