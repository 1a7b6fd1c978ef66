package net.eltarix.upfall.content.quantum.client;

import net.eltarix.upfall.compat.mc.client.McCamera;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.gas.VeilProtection;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * The Veil — client-side view of the Veil Gas. Driven by one predicate: is the local
 * player protected ({@link VeilProtection#isProtected}).
 * <ul>
 *   <li>ACTIVE (protected): the gas becomes visible and its fog is pushed further out.</li>
 *   <li>IN GAS unprotected: a close, dense fog and more ambient motes.</li>
 * </ul>
 */
public final class VeilVision {

    /**
     * Volatile because chunk builder threads read it through isActive while the client tick writes
     * it.
     */
    private static volatile boolean active;
    private static float haze;
    private static boolean inGas;

    private VeilVision() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;
        final boolean now = player != null && VeilProtection.isProtected(player);
        if (now != active) {
            active = now;
            // Gas visibility depends on this flag, so rebuild the chunk meshes.
            if (mc.levelRenderer != null && mc.level != null) {
                // Forces every chunk to re-mesh, so the gas model re-runs collectParts with the
                // new flag. This only happens on a change, never every tick.
                mc.levelRenderer.allChanged();
            }
        }
        // Taken at eye height, so gas around the feet alone does not count.
        inGas = player != null && mc.level != null
                && mc.level.getBlockState(BlockPos.containing(player.getEyePosition()))
                .is(QuantumBlocks.VEIL_GAS.get());
        if (inGas && !mc.isPaused()) {
            motes(mc, player);
        }
    }

    /** Spawns ambient motes in gas around the player; fewer while protected. */
    private static void motes(Minecraft mc, LocalPlayer player) {
        final RandomSource random = player.getRandom();
        final int count = active ? 1 : 4;
        for (int i = 0; i < count; i++) {
            final double x = player.getX() + (random.nextDouble() - 0.5) * 6.0;
            // The -0.6 offset makes the spread run from 1.8 below the eyes to 1.2 above.
            final double y = player.getEyeY() + (random.nextDouble() - 0.6) * 3.0;
            final double z = player.getZ() + (random.nextDouble() - 0.5) * 6.0;
            // A mote only spawns if its own random spot is gas, so none appear in the clear air
            // next to the gas.
            if (mc.level.getBlockState(BlockPos.containing(x, y, z))
                    .is(QuantumBlocks.VEIL_GAS.get())) {
                mc.level.addParticle(QuantumParticles.VEIL_MOTE.get(), x, y, z,
                        (random.nextDouble() - 0.5) * 0.015,
                        (random.nextDouble() - 0.3) * 0.01,
                        (random.nextDouble() - 0.5) * 0.015);
            }
        }
    }

    private static boolean cameraInGas(final ViewportEvent event) {
        final Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.getBlockState(McCamera.blockPosition(event.getCamera()))
                .is(QuantumBlocks.VEIL_GAS.get());
    }

    public static void onRenderFog(final ViewportEvent.RenderFog event) {
        if (event.getType() != FogType.ATMOSPHERIC) {
            return;
        }
        final float target = cameraInGas(event) ? 1F : 0F;
        // Three steps at 0.08 move haze about 22% of the way to the target per call, because 1 -
        // 0.92^3 is about 0.22.
        for (int i = 0; i < 3; i++) { // a few lerp steps per call to ease the haze in and out
            haze = Mth.lerp(0.08F, haze, target);
        }
        // Below 0.01 the fog is left as is, so the game's fog comes back in full once the haze
        // fades.
        if (haze < 0.01F) {
            return;
        }
        // Fog end distance: further out while protected, close in otherwise
        final float far = active ? 36F : 14F;
        // The atmospheric environment uses the fog data's render distances; others use the planes.
        if (event.getEnvironment() instanceof AtmosphericFogEnvironment) {
            // Lerping by haze from the current value means a haze of 0.5 sets the end halfway
            // between vanilla and far.
            event.getFogData().renderDistanceEnd = Mth.lerp(haze, event.getFogData().renderDistanceEnd, far);
            event.getFogData().renderDistanceStart = Mth.lerp(haze, event.getFogData().renderDistanceStart, 0F);
        } else {
            event.setFarPlaneDistance(Mth.lerp(haze, event.getFarPlaneDistance(), far));
            event.setNearPlaneDistance(Mth.lerp(haze, event.getNearPlaneDistance(), 0F));
        }
        // Pull the sky and cloud fog in too
        event.getFogData().skyEnd = Mth.lerp(haze, event.getFogData().skyEnd, far);
        event.getFogData().cloudEnd = Mth.lerp(haze, event.getFogData().cloudEnd, far);
    }

    public static void onComputeFogColor(final ViewportEvent.ComputeFogColor event) {
        // Uses the haze from the last fog event, so the colour follows the same fade as the fog
        // distances.
        if (haze < 0.01F) {
            return;
        }
        // blend the fog colour toward the gas tint; a different, weaker blend while protected
        final float h = haze * (active ? 0.6F : 0.85F);
        event.setRed(Mth.lerp(h, event.getRed(), active ? 0.48F : 0.40F));
        event.setGreen(Mth.lerp(h, event.getGreen(), active ? 0.42F : 0.46F));
        event.setBlue(Mth.lerp(h, event.getBlue(), active ? 0.62F : 0.50F));
    }
}
