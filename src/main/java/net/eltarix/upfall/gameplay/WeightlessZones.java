package net.eltarix.upfall.gameplay;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Weightless zones in Upfall: spots in the {@link ModBiomes#HANGING_ROOTS}
 * biome with a solid ceiling within {@value #CEILING_SEARCH} blocks above.
 * Players inside get short pulses of the Weightless effect every
 * {@value #CHECK_INTERVAL} ticks.
 */
public final class WeightlessZones {

    public static final int CHECK_INTERVAL = 10;
    public static final int CEILING_SEARCH = 28;

    /**
     * Lasts 50 ticks, five checks, so the effect does not lapse between pulses.
     */
    private static final int EFFECT_TICKS = CHECK_INTERVAL * 5;

    private WeightlessZones() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(WeightlessZones::onPlayerTick);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.tickCount % CHECK_INTERVAL != 0
                || player.isSpectator()) {
            return;
        }
        ServerLevel level = McLevel.serverLevel(player);
        if (level.dimension() != ModDimensions.UPFALL) return;
        if (isInZone(level, player.blockPosition())) {
            // Ambient with no particles, which keeps pulses quiet while the icon shows.
            player.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, EFFECT_TICKS, 0, true, false, true));
        }
    }

    /**
     * {@code true} when {@code pos} is in the Hanging Roots biome AND a
     * solid block lies between 2 and {@link #CEILING_SEARCH} blocks above it.
     */
    public static boolean isInZone(ServerLevel level, BlockPos pos) {
        if (!level.getBiome(pos).is(ModBiomes.HANGING_ROOTS)) return false;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // Starts at 2 to skip the block at head height; covers Y+2 through Y+28.
        for (int rise = 2; rise <= CEILING_SEARCH; rise++) {
            cursor.setY(pos.getY() + rise);
            if (level.getBlockState(cursor).isSolid()) return true;
        }
        return false;
    }
}
