package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.eltarix.upfall.compat.mc.McLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server authority for player pipe travel.
 *
 * <p>While {@link #isTraveling} is true, {@link #onPlayerTick} advances the
 * player along the precomputed {@link PipePath} at a fixed {@link #SPEED} and
 * teleports the player back onto the path when the client drifts too far.</p>
 *
 * <p>Abort rules: the route breaking mid-flight (integrity check every
 * {@link #INTEGRITY_INTERVAL} ticks) ejects the player into the nearest safe
 * spot around their current position. Death, respawn and dimension change clear
 * state without teleporting; a disconnect moves the player to a safe spot. A
 * short re-entry cooldown prevents feedback loops between pipes.</p>
 */
public final class PipeTravel {

    /** Travel speed along the pipe path, blocks/tick. */
    public static final float SPEED = 0.8f;
    /** Ticks between route integrity re-validations. */
    private static final int INTEGRITY_INTERVAL = 4;
    /** Ticks of fall-damage immunity after ejection. */
    private static final int GRACE_TICKS = 40;
    /** Ticks an entrance refuses the same player after a failed/aborted entry. */
    private static final int REENTRY_COOLDOWN = 20;
    /** Server-side divergence (blocks) from the authoritative path that forces a corrective resync. */
    private static final double MAX_DRIFT = 3.0;
    /** How far ahead of the authoritative position the client may legitimately be. */
    private static final double MAX_LEAD = 4.0;

    private PipeTravel() {}

    /** A player in transit. */
    private static final class Session {
        final ServerLevel level;
        final PipeRoute route;
        final PipePath path;
        final int expectedTicks;
        double progress;
        int ticks;
        /**
         * Starts far below zero so the first drift correction can fire at once, since ticks -
         * (-100) is already over the 10-tick spacing.
         */
        int lastCorrection = -100;

        Session(ServerLevel level, PipeRoute route, PipePath path) {
            this.level = level;
            this.route = route;
            this.path = path;
            // Ticks a session should need at SPEED, rounded up: a 10-block path gives ceil(10 /
            // 0.8) = 13. The stall watchdog measures against this.
            this.expectedTicks = (int) Math.ceil(path.length() / SPEED);
        }
    }

    /**
     * Keyed by player UUID. A UUID is in here exactly while isTraveling is true for that player.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Holds the game time until which an entrance refuses the player. The same value is the
     * fall-damage grace window read by inGrace.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();

    // ---- Registration ---------------------------------------------------------

    static void register() {
        NeoForge.EVENT_BUS.addListener(PipeTravel::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onLogout);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onDeath);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onRespawn);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onChangeDimension);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onFall);
        NeoForge.EVENT_BUS.addListener(PipeTravel::onServerStopped);
    }

    /** Whether the player is currently in a pipe session. */
    public static boolean isTraveling(Player player) {
        return SESSIONS.containsKey(player.getUUID());
    }

    /**
     * Whether the player should be sucked into {@code entrance} ({@code facing}
     * is the pipe's output side): sneaking, with the probe point inside the
     * block in front of the mouth.
     */
    public static boolean wantsToEnter(Player player, BlockPos entrance, Direction facing) {
        if (!player.isShiftKeyDown()
                || !player.isAlive()
                || player.isSpectator()
                || player.isPassenger()
                || player.isSleeping()) {
            return false;
        }
        // The block one step out from the entrance along facing; the probe point must lie inside
        // it.
        AABB mouth = new AABB(entrance.relative(facing));
        AABB box = player.getBoundingBox();
        // A downward mouth is entered from below, so test the head instead of the feet.
        Vec3 probe = facing == Direction.DOWN
                ? new Vec3(player.getX(), box.maxY - 0.1, player.getZ())
                : new Vec3(player.getX(), player.getY() + 0.1, player.getZ());
        return mouth.contains(probe);
    }

    // ---- Entry ----------------------------------------------------------------

    /**
     * Sucks {@code player} into {@code entrance}'s network. When no route is
     * found, plays the jam sound and sets a re-entry cooldown.
     *
     * @return true if the session started
     */
    public static boolean tryStart(ServerPlayer player, BlockPos entrance) {
        if (isTraveling(player)) return false;
        ServerLevel level = McLevel.serverLevel(player);
        Long cooldown = COOLDOWNS.get(player.getUUID());
        // Entry is refused until the stored game time has passed. This also stops a freshly
        // ejected player from being pulled straight back in.
        if (cooldown != null && level.getGameTime() < cooldown) return false;

        Optional<PipeRoute> route = PipeNetwork.findRoute(level, entrance,
                exit -> PipeNetwork.exitClear(level, exit));
        if (route.isEmpty()) {
            // A failed route search also sets the cooldown, so a sneaking player is not retried
            // and jammed every tick.
            COOLDOWNS.put(player.getUUID(), level.getGameTime() + REENTRY_COOLDOWN);
            level.playSound(null, entrance, PneumaticPipes.JAMMED.get(), SoundSource.BLOCKS,
                    0.6f, 0.9f + level.getRandom().nextFloat() * 0.2f);
            return false;
        }

        // The path is built from the player's current position, so it runs from where they stand
        // to the exit.
        PipePath path = new PipePath(route.get().playerPoints(player.position()));
        Session session = new Session(level, route.get(), path);
        SESSIONS.put(player.getUUID(), session);
        applyTravelState(player);
        // Progress starts at 0. The same payload type is resent later with the server's progress
        // to resync the client.
        send(player, new PipeTravelStartPayload(path.points(), 0.0, SPEED, route.get().ejectPush()));

        // Falls back to UP when the entrance block has no FACING property.
        Vec3 mouth = Vec3.atCenterOf(entrance).add(directionVec(facingOf(level, entrance)).scale(0.6));
        level.playSound(null, entrance, PneumaticPipes.ENTER.get(), SoundSource.BLOCKS,
                0.9f, 0.95f + level.getRandom().nextFloat() * 0.1f);
        level.sendParticles(ParticleTypes.POOF, mouth.x, mouth.y, mouth.z, 8, 0.3, 0.3, 0.3, 0.02);
        level.sendParticles(ParticleTypes.SMALL_GUST, mouth.x, mouth.y, mouth.z, 1, 0, 0, 0, 0);
        return true;
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        // Sends only when the client has the channel for this payload. Otherwise the packet is
        // dropped and the server alone moves the player.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    static Vec3 directionVec(Direction direction) {
        return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    private static Direction facingOf(ServerLevel level, BlockPos source) {
        BlockState state = level.getBlockState(source);
        return state.hasProperty(BlockStateProperties.FACING)
                ? state.getValue(BlockStateProperties.FACING) : Direction.UP;
    }

    // ---- Session lifecycle ----------------------------------------------------

    private static void applyTravelState(Player player) {
        player.noPhysics = true;
        player.setForcedPose(Pose.SWIMMING);
        player.resetFallDistance();
        player.setDeltaMovement(Vec3.ZERO);
    }

    /** Clears travel state and records the re-entry cooldown; position untouched. */
    private static void clearTravelState(ServerPlayer player) {
        SESSIONS.remove(player.getUUID());
        // Spectators keep noPhysics, so ending a session does not give them collision.
        player.noPhysics = player.isSpectator();
        player.setForcedPose(null);
        player.resetFallDistance();
        // Uses the larger of the two constants, 40 ticks. That covers both the re-entry block and
        // the fall grace after ejection.
        COOLDOWNS.put(player.getUUID(), McLevel.serverLevel(player).getGameTime()
                + Math.max(REENTRY_COOLDOWN, GRACE_TICKS));
    }

    // ---- Per-tick drive -------------------------------------------------------

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Session session = SESSIONS.get(player.getUUID());
        if (session == null) return;

        // A dead player or one in another level cannot follow this session's path. Their state is
        // cleared without teleporting.
        if (!player.isAlive() || McLevel.serverLevel(player) != session.level) {
            clearTravelState(player);
            return;
        }
        // Reapplied every tick, so fall distance and velocity stay zeroed and the swimming pose
        // holds for the whole trip.
        applyTravelState(player);

        session.ticks++;
        // Server progress grows by SPEED per tick and stops at the path length.
        session.progress = Math.min(session.path.length(), session.progress + SPEED);

        // The route is checked only every 4th tick. A break can therefore go unnoticed for up to 3
        // ticks.
        if (session.ticks % INTEGRITY_INTERVAL == 0 && !PipeNetwork.isIntact(session.level, session.route)) {
            abort(player, session, true);
            return;
        }

        // Finish once the client reaches the end of the path and the server is close behind.
        PipePath.Projection client = session.path.project(player.position());
        double length = session.path.length();
        // Both sides must be near the end. The client must be within 0.3 blocks of it, and the
        // server within MAX_LEAD. On a 20-block path that means server progress of at least 16.
        if (client.progress() >= length - 0.3 && session.progress >= length - MAX_LEAD) {
            finish(player, session, false);
            return;
        }
        // If the trip runs 60 ticks past expectedTicks, the player is snapped to the path end and
        // ejected.
        if (session.ticks > session.expectedTicks + 60) { // stall watchdog
            finish(player, session, true);
            return;
        }

        // Drift correction: authoritative teleport pulls the client back onto the path.
        if ((client.distance() > MAX_DRIFT || client.progress() > session.progress + MAX_LEAD)
                && session.ticks - session.lastCorrection > 10) {
            session.lastCorrection = session.ticks;
            Vec3 expected = session.path.at(session.progress);
            player.teleportTo(expected.x, expected.y, expected.z);
            // Resends the path with the server's progress so the client continues from the
            // corrected point.
            send(player, new PipeTravelStartPayload(session.path.points(), session.progress,
                    SPEED, session.route.ejectPush()));
        }

        if (session.ticks % 3 == 0) {
            session.level.sendParticles(ParticleTypes.WHITE_SMOKE,
                    player.getX(), player.getY() + 0.3, player.getZ(), 1, 0.1, 0.1, 0.1, 0);
        }
    }

    // ---- Exit -----------------------------------------------------------------

    private static void finish(ServerPlayer player, Session session, boolean snap) {
        // State is cleared first, so the player no longer counts as traveling. Fall damage after
        // this is covered by the grace window.
        clearTravelState(player);
        Vec3 push = session.route.ejectPush();
        if (snap) {
            Vec3 end = session.path.end();
            player.teleportTo(end.x, end.y, end.z);
        }
        // Set after any snap teleport, so the ejection push is the velocity the player leaves
        // with.
        player.setDeltaMovement(push);
        send(player, new PipeTravelEndPayload(push));

        BlockPos exit = session.route.exit();
        Vec3 mouth = Vec3.atCenterOf(exit).add(directionVec(session.route.exitFacing()).scale(0.7));
        session.level.playSound(null, exit, PneumaticPipes.EXIT.get(), SoundSource.BLOCKS,
                0.9f, 0.95f + session.level.getRandom().nextFloat() * 0.1f);
        session.level.playSound(null, exit, PneumaticPipes.POP.get(), SoundSource.BLOCKS, 0.5f, 1.0f);
        session.level.sendParticles(ParticleTypes.POOF, mouth.x, mouth.y, mouth.z, 12, 0.3, 0.3, 0.3, 0.05);
        session.level.sendParticles(ParticleTypes.SMALL_GUST, mouth.x, mouth.y, mouth.z, 2, 0.2, 0.2, 0.2, 0);
    }

    private static void abort(ServerPlayer player, Session session, boolean notify) {
        clearTravelState(player);
        // Searched around the player's current block, not the entrance or the exit.
        Vec3 spot = safeSpot(player, session);
        if (notify) {
            player.teleportTo(spot.x, spot.y, spot.z);
            player.setDeltaMovement(Vec3.ZERO);
            send(player, new PipeTravelEndPayload(Vec3.ZERO));
            session.level.playSound(null, BlockPos.containing(spot), PneumaticPipes.JAMMED.get(),
                    SoundSource.BLOCKS, 0.8f, 0.8f);
        } else {
            // Used on logout: position only, with no packet or sound, since the player is leaving.
            player.setPos(spot);
        }
    }

    /**
     * Nearest spot around the player: prefers a full standing clearance,
     * accepts a crawl clearance (the travel pose), and falls back to the first
     * path point as a last resort.
     */
    private static Vec3 safeSpot(ServerPlayer player, Session session) {
        BlockPos origin = player.blockPosition();
        Vec3 crawl = null;
        for (BlockPos offset : SAFE_OFFSETS) {
            Vec3 candidate = Vec3.atBottomCenterOf(origin.offset(offset));
            if (session.level.noCollision(player, player.getDimensions(Pose.STANDING)
                    .makeBoundingBox(candidate))) {
                return candidate;
            }
            if (crawl == null && session.level.noCollision(player, player.getDimensions(Pose.SWIMMING)
                    .makeBoundingBox(candidate))) {
                crawl = candidate;
            }
        }
        // The first path point is the player's position at entry, used when no nearby clearance
        // fits even a crawl.
        return crawl != null ? crawl : session.path.points().get(0);
    }

    private static final List<BlockPos> SAFE_OFFSETS = safeOffsets();

    private static List<BlockPos> safeOffsets() {
        List<BlockPos> offsets = new ArrayList<>();
        // Covers a 7 x 6 x 7 box, 294 offsets, reaching 2 blocks down and 3 up.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -2; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    offsets.add(new BlockPos(dx, dy, dz));
                }
            }
        }
        // Nearest first by squared distance. On ties the higher one wins, so (0,1,0) is tried
        // before (0,-1,0) even though both are at distance 1.
        offsets.sort(Comparator
                .comparingInt((BlockPos p) -> p.getX() * p.getX() + p.getY() * p.getY() + p.getZ() * p.getZ())
                .thenComparingInt(p -> -p.getY())); // ties prefer higher ground
        // Built once and shared by every safeSpot call.
        return List.copyOf(offsets);
    }

    // ---- Teardown paths -------------------------------------------------------

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Session session = SESSIONS.get(player.getUUID());
        // Sessions are torn down before the cooldown entry is dropped. Once removed, no grace or
        // re-entry block carries over to the next login.
        if (session != null) abort(player, session, false); // entity is leaving anyway
        COOLDOWNS.remove(player.getUUID());
    }

    private static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && SESSIONS.containsKey(player.getUUID())) {
            clearTravelState(player);
            send(player, new PipeTravelEndPayload(Vec3.ZERO));
        }
    }

    private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && SESSIONS.containsKey(player.getUUID())) {
            // Only state is cleared here. No end packet is sent on respawn.
            clearTravelState(player); // the respawn replaces the player entity
        }
    }

    private static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && SESSIONS.containsKey(player.getUUID())) {
            clearTravelState(player); // the path is wrong for the new dimension
            send(player, new PipeTravelEndPayload(Vec3.ZERO));
        }
    }

    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        DamageSource source = event.getSource();
        boolean traveling = isTraveling(player);
        if (traveling && (source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING)
                || source.is(DamageTypes.FLY_INTO_WALL) || source.is(DamageTypeTags.IS_FALL))) {
            // Travel moves the player through blocks with physics off; wall,
            // cramming and fall damage during it are not real hazards.
            event.setCanceled(true);
        } else if (!traveling && source.is(DamageTypeTags.IS_FALL) && inGrace(player)) {
            // The grace check only runs when not traveling, so it covers the short window after
            // ejection or abort.
            event.setCanceled(true); // ejection momentum outlives the session flag
        }
    }

    private static void onFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && (isTraveling(player) || inGrace(player))) {
            // Resetting the distance stops fall damage from being computed at all, on top of
            // cancelling it in onIncomingDamage.
            event.setDistance(0f);
        }
    }

    private static boolean inGrace(ServerPlayer player) {
        Long until = COOLDOWNS.get(player.getUUID());
        return until != null && McLevel.serverLevel(player).getGameTime() < until;
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // Sessions hold a level reference, so both maps are emptied when the server stops.
        SESSIONS.clear();
        COOLDOWNS.clear();
    }
}
