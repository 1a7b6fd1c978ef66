package net.eltarix.upfall.gameplay;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Miscellaneous Upfall world rules:
 * <ul>
 *   <li>Falling below the bottom of Upfall rescues you to the sky above
 *       the Overworld.</li>
 *   <li>Where the bed rule allows setting spawn but not sleeping, its
 *       sleep problem is suppressed so the bed can still set spawn.</li>
 * </ul>
 */
public final class UpfallWorldEvents {

    /** Slow falling duration after a void rescue. */
    public static final int RESCUE_SLOW_FALLING_TICKS = 600; // 30 s

    private static final int RESCUE_HEIGHT = 72;
    private static final int RESCUE_SPREAD = 256;

    private UpfallWorldEvents() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(UpfallWorldEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(UpfallWorldEvents::onCanSleep);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isSpectator()) {
            return;
        }
        ServerLevel level = McLevel.serverLevel(player);
        // Checks every tick while below the minimum build height of Upfall.
        if (level.dimension() == ModDimensions.UPFALL && player.getY() < McLevel.minY(level)) {
            rescue(player);
        }
    }

    /** Teleports the player high above a random nearby spot in the Overworld. */
    public static void rescue(ServerPlayer player) {
        ServerLevel overworld = McLevel.server(player).overworld();
        RandomSource random = player.getRandom();
        // Uniform offset from -256 to +256 inclusive on each axis.
        int x = Mth.floor(player.getX()) + random.nextInt(RESCUE_SPREAD * 2 + 1) - RESCUE_SPREAD;
        int z = Mth.floor(player.getZ()) + random.nextInt(RESCUE_SPREAD * 2 + 1) - RESCUE_SPREAD;
        // Loads or generates the target chunk so the heightmap can be read; x & 15 is the local
        // column.
        int terrainY = overworld.getChunk(x >> 4, z >> 4)
                .getHeight(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);
        // 72 blocks over terrain or sea level, whichever is higher, kept 2 below the top of the
        // world.
        int y = Math.min(McLevel.maxYExclusive(overworld) - 2, Math.max(terrainY, overworld.getSeaLevel()) + RESCUE_HEIGHT);

        // Living through the fall is the whole point of the rescue.
        player.resetFallDistance();
        player.teleport(new TeleportTransition(overworld, new Vec3(x + 0.5, y, z + 0.5),
                Vec3.ZERO, player.getYRot(), 30.0f, TeleportTransition.DO_NOTHING));
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, RESCUE_SLOW_FALLING_TICKS, 0, false, true, true));

        overworld.playSound(null, BlockPos.containing(x, y, z),
                ModSounds.VOID_RESCUE.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
        McPlayers.overlay(player, Component.translatable("message.upfall.void_rescue"));
    }

    /**
     * In Upfall, clears the sleep problem when it is exactly the bed rule's
     * own problem and the rule allows setting spawn but not sleeping.
     * Any other problem still blocks.
     */
    private static void onCanSleep(CanPlayerSleepEvent event) {
        Player.BedSleepingProblem problem = event.getProblem();
        // A null problem means sleep is already allowed; nothing to clear.
        if (event.getLevel().dimension() != ModDimensions.UPFALL || problem == null) return;
        BedRule rule = event.getLevel().environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, event.getPos());
        if (rule.canSetSpawn(event.getLevel())
                && !rule.canSleep(event.getLevel())
                && problem.equals(rule.asProblem())) {
            event.setProblem(null);
        }
    }
}
