package net.eltarix.upfall.content.quantum.observe;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Observation here means a player within range who has the block in view with a clear line of
 * sight from the eyes, and the block is either lit or close enough to a light held by the player.
 */
public final class QuantumObservation {

    private QuantumObservation() {}

    /** Cheap gate for callers that tick often: true on 1 of every {@code interval} ticks per block. */
    public static boolean shouldCheck(Level level, BlockPos pos) {
        int interval = UpfallConfig.getInt(UpfallConfig.OBSERVATION_INTERVAL);
        // The position hash staggers blocks so they don't all check on the same tick; floorMod
        // keeps the result non-negative when the hash is negative. The interval must be positive.
        return Math.floorMod(level.getGameTime() + pos.hashCode(), interval) == 0;
    }

    /** Cheap server-side short-circuit: no alive non-spectator player within range, skip the work. */
    public static boolean anyPlayerNear(ServerLevel level, Vec3 center) {
        // Compared squared to avoid a square root per player; a range of 16 accepts distances up
        // to 256 squared.
        double range = UpfallConfig.getInt(UpfallConfig.OBSERVATION_RANGE);
        for (ServerPlayer player : level.players()) {
            if (canObserve(player) && player.getEyePosition().distanceToSqr(center) <= range * range) {
                return true;
            }
        }
        return false;
    }

    public static boolean isObserved(ServerLevel level, BlockPos pos) {
        return isObserved(level, Vec3.atCenterOf(pos), pos);
    }

    /** {@code target} is the point looked at; {@code pos} is the block it belongs to. */
    public static boolean isObserved(ServerLevel level, Vec3 target, BlockPos pos) {
        for (ServerPlayer player : level.players()) {
            if (isObservedBy(player, target, pos)) {
                return true;
            }
        }
        return false;
    }

    /** All the players who currently observe {@code pos}. */
    public static List<ServerPlayer> observers(ServerLevel level, BlockPos pos) {
        List<ServerPlayer> result = new ArrayList<>();
        Vec3 target = Vec3.atCenterOf(pos);
        for (ServerPlayer player : level.players()) {
            if (isObservedBy(player, target, pos)) {
                result.add(player);
            }
        }
        return result;
    }

    public static boolean isObservedBy(Player player, BlockPos pos) {
        return isObservedBy(player, Vec3.atCenterOf(pos), pos);
    }

    /** Takes any {@link Player}, not only a {@link ServerPlayer}. */
    public static boolean isObservedBy(Player player, Vec3 target, BlockPos pos) {
        if (!canObserve(player)) {
            return false;
        }
        Level level = player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 toBlock = target.subtract(eye);
        double distance = toBlock.length();

        int range = UpfallConfig.getInt(UpfallConfig.OBSERVATION_RANGE);
        // Distance is measured from the eyes to the target point, not the block's nearest face.
        if (distance > range) {
            return false;
        }

        // Too close for the cone to be meaningful: being next to it is observing it.
        if (distance > 0.75) {
            // At 0.75 blocks or less, the view cone and line of sight are skipped, but the block
            // must still be lit or near a held light.
            if (!visiblePoint(player, eye, target, pos)) {
                return false;
            }
        }

        // && binds tighter than ||: a lit block is observed at any range, while a held light
        // counts only within the handheld light range.
        return isLit(level, pos) || holdsLight(player)
                && distance <= UpfallConfig.getInt(UpfallConfig.OBSERVATION_HANDHELD_LIGHT_RANGE);
    }

    /**
     * Offsets of 0.4 stay inside the block, so face samples never fall into a neighbour.
     */
    private static final double[][] SAMPLES = {
        {0, 0, 0}, {0.4, 0, 0}, {-0.4, 0, 0}, {0, 0.4, 0}, {0, -0.4, 0}, {0, 0, 0.4}, {0, 0, -0.4},
    };

    /**
     * Tests the centre and six points offset towards the faces; the block counts as visible if any
     * of them lies inside the view cone with a clear line of sight.
     */
    private static boolean visiblePoint(Player player, Vec3 eye, Vec3 target, BlockPos pos) {
        Vec3 view = player.getViewVector(1.0F);
        double fov = UpfallConfig.getDouble(UpfallConfig.OBSERVATION_FOV_DOT);
        for (double[] s : SAMPLES) {
            Vec3 point = target.add(s[0], s[1], s[2]);
            Vec3 toPoint = point.subtract(eye);
            double len = toPoint.length();
            // A sample at the eye has no direction to normalise, so it is skipped.
            if (len < 1.0E-4) {
                continue;
            }
            // The unit direction is dotted with the view vector; a threshold of 0.5 accepts points
            // within about 60 degrees of the view centre.
            if (view.dot(toPoint.scale(1.0 / len)) < fov) {
                continue;
            }
            if (lineOfSight(player.level(), eye, point, pos)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canObserve(Player player) {
        return player.isAlive() && !player.isSpectator();
    }

    public static boolean isLit(Level level, BlockPos pos) {
        return level.getMaxLocalRawBrightness(pos) >= UpfallConfig.getInt(UpfallConfig.OBSERVATION_MIN_LIGHT);
    }

    public static boolean holdsLight(Player player) {
        return isLight(player.getMainHandItem()) || isLight(player.getOffhandItem());
    }

    public static boolean isLight(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.is(ModTags.Items.HANDHELD_LIGHTS)) {
            return true;
        }
        // Any block item whose default state emits light counts, as well as the tag.
        return stack.getItem() instanceof BlockItem item
                && item.getBlock().defaultBlockState().getLightEmission() > 0;
    }

    /**
     * True when no block between {@code from} and {@code to} blocks sight, ignoring the
     * {@code target} block itself.
     */
    public static boolean lineOfSight(BlockGetter level, Vec3 from, Vec3 to, BlockPos target) {
        Boolean occluded =
                BlockGetter.traverseBlocks(from, to, level, (getter, pos) -> {
                    // The target itself is ignored, otherwise a solid target would always hide
                    // itself.
                    if (pos.equals(target)) {
                        return null;
                    }
                    // Returning null lets the traversal continue; TRUE stops it as occluded.
                    return blocksSight(getter, pos, getter.getBlockState(pos)) ? Boolean.TRUE : null;
                }, getter -> Boolean.FALSE);
        return !occluded;
    }

    public static boolean blocksSight(BlockGetter level, BlockPos pos, BlockState state) {
        // A block implementing ObservationBlocker overrides the solid-render rule, letting it hide
        // or reveal regardless of how it renders.
        if (state.getBlock() instanceof ObservationBlocker blocker) {
            return blocker.blocksObservation(state);
        }
        return state.isSolidRender();
    }
}
