package net.eltarix.upfall.content.chronospire.item;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Rolling footstep history for the Rewinding Hourglass. Server-side only.
 * Sampled while the player stands on the ground, pruned to a 200-tick
 * window, and kept only for players carrying the hourglass or the rewind
 * upgrade.
 */
public final class HourglassTracker {

    /** Ticks between samples. */
    public static final int SAMPLE_INTERVAL    = 5;
    /** The rewind window: how far back the trail remembers. */
    public static final int HISTORY_TICKS      = 200;

    /** One remembered footfall: where the player stood, which way they
     * faced and when. */
    public record Footing(
            ResourceKey<Level> dimension, Vec3 pos, float yRot, float xRot, long time
    ) {}

    /**
     * Keyed by player UUID; an entry exists only while the player is tracked. Each deque is
     * ordered oldest first, since record only appends with the current game time.
     */
    private static final Map<UUID, ArrayDeque<Footing>> HISTORY = new HashMap<>();

    private HourglassTracker() {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only every fifth tick of the player's own tickCount is sampled, so consecutive footfalls
        // lie about 5 ticks apart and a full window holds roughly 40 entries.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.tickCount % SAMPLE_INTERVAL != 0) return;
        // A player with neither the hourglass nor the upgrade loses their trail at once, so
        // picking the item up again starts from an empty history.
        if (!player.getInventory().contains(s ->
                s.is(ChronoRegistries.REWINDING_HOURGLASS.get()))
                && !QuantumUpgrades.equipped(player, QuantumUpgrade.REWIND)) {
            HISTORY.remove(player.getUUID());
            return;
        }
        // Airborne or riding positions are never recorded, so a rewind always lands on a spot
        // where the player last stood on the ground.
        if (!player.onGround() || player.isPassenger()) return;
        record(player.getUUID(), new Footing(player.level().dimension(),
                player.position(), player.getYRot(), player.getXRot(),
                player.level().getGameTime()));
    }

    /** Drop a player's history when they log out. */
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        HISTORY.remove(event.getEntity().getUUID());
    }

    /**
     * Appends, then drops entries from the front that are more than HISTORY_TICKS older than the
     * new one. An entry exactly 200 ticks old is kept. The new entry itself is never removed.
     */
    public static void record(UUID player, Footing footing) {
        ArrayDeque<Footing> history = HISTORY.computeIfAbsent(player,
                unused -> new ArrayDeque<>());
        history.addLast(footing);
        while (!history.isEmpty()
                && footing.time() - history.peekFirst().time() > HISTORY_TICKS) {
            history.removeFirst();
        }
    }

    /**
     * The most recent footfall at least {@code minAge} ticks old in the
     * given dimension and within the window; failing that, the oldest one
     * there is, or null when the trail holds none in that dimension.
     */
    @Nullable
    public static Footing rewind(UUID player, ResourceKey<Level> dimension,
                                long now, int minAge) {
        ArrayDeque<Footing> history = HISTORY.get(player);
        if (history == null) return null;
        Footing best = null;
        // Walks newest to oldest, skipping other dimensions and entries that have aged past the
        // window since they were recorded.
        Iterator<Footing> it = history.descendingIterator();
        while (it.hasNext()) {
            Footing footing = it.next();
            if (!footing.dimension().equals(dimension)) continue;
            if (now - footing.time() > HISTORY_TICKS) continue;
            best = footing;                      // older with each step
            // With minAge 60 and footfalls at ages 10, 35, 65 and 90, this stops at 65. With only
            // 10 and 35 it returns 35, the oldest valid one.
            if (now - footing.time() >= minAge) break;  // newest of those old enough
        }
        return best;
    }

    public static void clear(UUID player) {
        HISTORY.remove(player);
    }
}
