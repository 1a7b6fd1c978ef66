/*
 * Moves the local player along a path sent by the server, entirely on the client, with all ride
 * state held in static fields. start stores the points, progress, speed and exit push, turns
 * collisions off and forces a swimming pose. Each post-tick then advances progress, places the
 * player on the path and plays a bend sound when the segment index changes. At the end it calls
 * stop and applies the push; an end payload does the same early with its own motion. TravelSound
 * and the FOV and logout listeners read the same fields, so clearing path ends every part of the
 * ride.
 */
package net.eltarix.upfall.content.machines.pipe.client;

import net.eltarix.upfall.content.machines.pipe.PipePath;
import net.eltarix.upfall.content.machines.pipe.PipeTravelEndPayload;
import net.eltarix.upfall.content.machines.pipe.PipeTravelStartPayload;
import net.eltarix.upfall.content.machines.pipe.PneumaticPipes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Client side of the pipe ride: moves the local player along the received path each tick
 * with physics disabled and a swimming pose, then applies the exit push at the end.
 */
public final class PipeTravelClient {
    /** Widens the FOV while riding. */
    private static final float FOV_BOOST = 1.12f;

    /**
     * Non-null exactly while a ride is active; every handler checks it first.
     */
    private static PipePath path;
    /**
     * Distance travelled along the path, in the same units as path.length(), and clamped to that
     * length every tick.
     */
    private static double progress;
    /**
     * Added to progress once per player tick, so it is distance per tick.
     */
    private static float speed;
    /** Motion applied when the ride reaches the end of the path. */
    private static Vec3 push = Vec3.ZERO;
    /**
     * Segment index seen on the previous tick; a change means an elbow was passed.
     */
    private static int segment;
    /**
     * Player instance the ride belongs to, compared by reference so that a replaced LocalPlayer
     * cancels the ride.
     */
    private static LocalPlayer driven;

    private PipeTravelClient() {}

    /**
     * Must run once on the client; without it the player is never moved and the ride never ends on
     * its own.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(PipeTravelClient::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(PipeTravelClient::onFov);
        NeoForge.EVENT_BUS.addListener(PipeTravelClient::onLogout);
    }

    /**
     * Ignores payloads with fewer than two points, since a path needs at least one segment. A
     * start during a running ride replaces all state but keeps the existing travel sound.
     */
    public static void start(PipeTravelStartPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || payload.points().size() < 2) {
            return;
        }
        // Read before path is overwritten, so only a ride that begins from idle starts a
        // TravelSound.
        boolean fresh = path == null;
        path = new PipePath(payload.points());
        progress = payload.progress();
        speed = payload.speed();
        push = payload.push();
        // Seeded from the starting progress, so the first tick plays a bend only if it actually
        // crosses into a new segment.
        segment = path.segmentAt(progress);
        driven = player;
        player.noPhysics = true;
        player.setForcedPose(Pose.SWIMMING);
        player.setDeltaMovement(Vec3.ZERO);
        if (fresh) {
            Minecraft.getInstance().getSoundManager().play(new TravelSound(player));
        }
    }

    /**
     * Does nothing when no ride is active; otherwise the server's motion replaces the configured
     * push.
     */
    public static void end(PipeTravelEndPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (path == null || player == null) {
            return;
        }
        stop(player);
        player.setDeltaMovement(payload.motion());
    }

    private static void stop(LocalPlayer player) {
        path = null;
        driven = null;
        // Spectators keep noPhysics, so ending a ride does not give them collisions.
        player.noPhysics = player.isSpectator();
        player.setForcedPose(null);
        // Clears fall distance gathered during the ride, so the exit does not count as a fall.
        player.resetFallDistance();
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (path == null || !(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }
        // Clears state without calling stop, so the new instance's pose and physics are left
        // alone.
        if (player != driven) { // the driven player instance was replaced
            path = null;
            driven = null;
            return;
        }
        // Example: length 10, progress 9.7, speed 0.5 gives min(10, 10.2) = 10, so the end check
        // below fires on this tick.
        progress = Math.min(path.length(), progress + speed);
        Vec3 pos = path.at(progress);
        player.noPhysics = true;
        player.setForcedPose(Pose.SWIMMING);
        player.resetFallDistance();
        // Velocity is zeroed and the position set directly, so movement comes only from progress.
        player.setDeltaMovement(Vec3.ZERO);
        player.setPos(pos);

        // Bend sound when passing an elbow, except the one into the final segment.
        int current = path.segmentAt(progress);
        if (current != segment) {
            segment = current;
            // With 4 points there are segments 0 to 2 and size minus 2 is 2, so entering segment 1
            // plays a bend but entering segment 2 does not.
            if (current < path.points().size() - 2) {
                // Pitch is random in 0.9 to 1.2 and volume is fixed at 0.35.
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(
                        PneumaticPipes.BEND.get(), 0.9f + player.getRandom().nextFloat() * 0.3f, 0.35f));
            }
        }
        // The clamp above makes progress exactly equal to length on the last tick, so this test is
        // reached.
        if (progress >= path.length()) {
            Vec3 motion = push; // read before stop, then apply the exit push
            stop(player);
            player.setDeltaMovement(motion);
        }
    }

    /**
     * Scales the modifier by 1.12 only for the riding player, for example 1.0 becomes 1.12.
     */
    private static void onFov(ComputeFovModifierEvent event) {
        if (path != null && event.getPlayer() == driven) {
            event.setNewFovModifier(event.getNewFovModifier() * FOV_BOOST);
        }
    }

    /**
     * Clears only the static state, so the next session starts idle; TravelSound stops itself on
     * its next tick.
     */
    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        path = null;
        driven = null;
    }

    /** Looping travel sound that follows the rider and fades in. */
    private static final class TravelSound extends AbstractTickableSoundInstance {
        private final LocalPlayer player;
        /**
         * Ticks since the sound started, used for the fade and the pitch wobble.
         */
        private int age;

        TravelSound(LocalPlayer player) {
            super(PneumaticPipes.TRAVEL.get(), SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.player = player;
            this.looping = true;
            this.delay = 0;
            // Starts at the same 0.1 floor that tick clamps to.
            this.volume = 0.1f;
            this.x = player.getX();
            this.y = player.getY();
            this.z = player.getZ();
        }

        @Override
        public boolean canStartSilent() {
            // Lets the sound engine start this instance even while its volume is silent.
            return true;
        }

        @Override
        public void tick() {
            // Stops on removal, at ride end, or when the ride now belongs to another player
            // instance.
            if (player.isRemoved() || path == null || driven != player) {
                stop();
                return;
            }
            age++;
            this.x = player.getX();
            this.y = player.getY();
            this.z = player.getZ();
            // Fade-in: age 1 gives 0.125, age 6 gives 0.75, and from age 7 it is capped at 0.8.
            this.volume = Mth.clamp(age / 8f, 0.1f, 0.8f);
            // Pitch swings between 0.85 and 1.15, one cycle about every 18 ticks.
            this.pitch = 1f + 0.15f * Mth.sin(age * 0.35f);
        }
    }
}
