package net.eltarix.upfall.content.hamlet.rope;

import java.util.List;
import java.util.Locale;

import net.eltarix.upfall.content.hamlet.block.AbstractRopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Geometry and linking rules for anchor-to-anchor ropes and ziplines.
 *
 * A link is recorded <i>on both ends</i> ({@link RopeAnchorBlockEntity#addLink}).
 */
public final class RopeLines {

    /** How much a hang rope sags per block of horizontal run. */
    private static final double ROPE_SAG = 0.07D;
    /** A zipline cable sags less. */
    private static final double ZIPLINE_SAG = 0.025D;

    /** Upper bound on the sag of any line. */
    private static final double MAX_SAG = 1.6D;

    private RopeLines() {
    }

    /** Why {@link #link} refused, or {@code LINKED}. */
    public enum LinkResult {
        LINKED,
        NOT_ANCHORS,
        MISMATCH,
        TOO_FAR,
        FULL,
        SAME;

        public String message() { return "message.upfall.rope." + name().toLowerCase(Locale.ROOT); }
    }

    /** Where a rope hangs from an anchor; the block centre if it is not an anchor. */
    public static Vec3 attachPoint(final BlockGetter level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof AbstractRopeAnchorBlock anchor) return anchor.attachPoint(pos, state);
        return Vec3.atCenterOf(pos);
    }

    /** How far a line sags at its centre, given its horizontal run. */
    public static double sag(final Vec3 from, final Vec3 to, final boolean zipline) {
        final double dx = to.x - from.x;
        final double dz = to.z - from.z;
        // Only the horizontal run counts, so a vertical line never sags. For example, a 10 block
        // rope run sags 0.7, and the cap of 1.6 is reached at about 22.9 blocks.
        return Math.min(MAX_SAG, Math.sqrt(dx * dx + dz * dz) * (zipline ? ZIPLINE_SAG : ROPE_SAG));
    }

    /** A point {@code t} along a line from {@code from} (0) to {@code to} (1), drooping between. */
    public static Vec3 point(final Vec3 from, final Vec3 to, final double sag, final double t) {
        // The parabola 4t(1-t) is 0 at both ends and 1 at t = 0.5, so the ends stay fixed and the
        // centre drops by exactly sag.
        return new Vec3(
                from.x + (to.x - from.x) * t,
                from.y + (to.y - from.y) * t - sag * 4.0D * t * (1.0D - t),
                from.z + (to.z - from.z) * t
        );
    }

    /** The {@code t} on a drooping line nearest a world point — by coarse search, then refine. */
    public static double closestT(final Vec3 from, final Vec3 to, final double sag, final Vec3 target) {
        double best = 0.0D;
        double bestSq = Double.MAX_VALUE;
        // 48 samples, 49 points including both ends, find the rough basin; the refinement below
        // only searches near it.
        final int steps = 48;
        for (int i = 0; i <= steps; i++) {
            final double t = (double) i / steps;
            final double sq = point(from, to, sag, t).distanceToSqr(target);
            if (sq < bestSq) {
                bestSq = sq;
                best = t;
            }
        }
        // Refinement: shrink the window around the best sample.
        double step = 1.0D / steps;
        // Each pass halves the window, so after 12 passes it is about 1/48/4096 wide. A side is
        // taken only if it is strictly closer, and t stays within [0, 1].
        for (int i = 0; i < 12; i++) {
            step *= 0.5D;
            final double lower = Math.max(0.0D, best - step);
            final double upper = Math.min(1.0D, best + step);
            final double lowerSq = point(from, to, sag, lower).distanceToSqr(target);
            final double upperSq = point(from, to, sag, upper).distanceToSqr(target);
            if (lowerSq < bestSq) {
                best = lower;
                bestSq = lowerSq;
            } else if (upperSq < bestSq) {
                best = upper;
                bestSq = upperSq;
            }
        }
        return best;
    }

    /** Tie two anchors together, or report why not. */
    public static LinkResult link(final Level level, final BlockPos a, final BlockPos b) {
        // Checked first, before the block lookups, so a self-link reports SAME even if the block
        // is not an anchor.
        if (a.equals(b)) return LinkResult.SAME;

        final BlockState stateA = level.getBlockState(a);
        final BlockState stateB = level.getBlockState(b);
        if (!(stateA.getBlock() instanceof AbstractRopeAnchorBlock anchorA)
                || !(stateB.getBlock() instanceof AbstractRopeAnchorBlock anchorB)
                || !(level.getBlockEntity(a) instanceof RopeAnchorBlockEntity beA)
                || !(level.getBlockEntity(b) instanceof RopeAnchorBlockEntity beB))
            return LinkResult.NOT_ANCHORS;

        // Rope and zipline anchors never link to each other.
        if (anchorA.isZipline() != anchorB.isZipline()) return LinkResult.MISMATCH;

        final double span = anchorA.attachPoint(a, stateA).distanceTo(anchorB.attachPoint(b, stateB));
        // The shorter reach of the two ends decides the limit.
        final double reach = Math.min(anchorA.maxLength(), anchorB.maxLength());
        if (span > reach) return LinkResult.TOO_FAR;

        // An existing link reports success without adding a duplicate or, for a zipline, resetting
        // both ends.
        if (beA.isLinkedTo(b)) return LinkResult.LINKED;

        if (anchorA.isZipline()) {
            // A zipline spans exactly two anchors — replace whatever either was holding.
            unlinkAll(level, a);
            unlinkAll(level, b);
            // Point each anchor's FACING along the line, toward its partner.
            final Direction along = Direction.getApproximateNearest(b.getX() - a.getX(), 0.0F, b.getZ() - a.getZ());
            level.setBlock(a, stateA.setValue(ZiplineAnchorBlock.FACING, along), Block.UPDATE_ALL);
            level.setBlock(b, stateB.setValue(ZiplineAnchorBlock.FACING, along.getOpposite()), Block.UPDATE_ALL);
        } else {
            // The capacity check is skipped for ziplines because unlinkAll has already emptied
            // both ends.
            if (beA.links().size() >= anchorA.maxLinks() || beB.links().size() >= anchorB.maxLinks())
                return LinkResult.FULL;
        }

        // Each end records the other, which isLinkedTo and ziplinePartner depend on.
        beA.addLink(b);
        beB.addLink(a);
        return LinkResult.LINKED;
    }

    /** Cut every line hanging from an anchor, on both ends where the other end is loaded. */
    public static void unlinkAll(final Level level, final BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof RopeAnchorBlockEntity anchor)) return;
        // The list is copied because the loop may change links.
        for (final BlockPos other : List.copyOf(anchor.links())) {
            // Unloaded partners are not loaded here, so they may keep a stale back-link;
            // ziplinePartner checks both directions for this reason.
            if (level.isLoaded(other) && level.getBlockEntity(other) instanceof RopeAnchorBlockEntity otherBe)
                otherBe.removeLink(pos);
        }
        anchor.clearLinks();
    }

    /**
     * The other end of this zipline anchor's line, if it is still strung — or
     * {@code null}. "Strung" means the two link to each other. Needs both ends
     * loaded.
     */
    public static BlockPos ziplinePartner(final Level level, final BlockPos anchor) {
        if (!(level.getBlockState(anchor).getBlock() instanceof ZiplineAnchorBlock)
                || !(level.getBlockEntity(anchor) instanceof RopeAnchorBlockEntity be)
                || be.links().isEmpty())
            return null;
        // The first link is used as the partner; link keeps a zipline anchor to a single one.
        final BlockPos partner = be.links().getFirst();
        if (!level.isLoaded(partner)
                || !(level.getBlockState(partner).getBlock() instanceof ZiplineAnchorBlock)
                || !(level.getBlockEntity(partner) instanceof RopeAnchorBlockEntity other)
                || !other.isLinkedTo(anchor))
            return null;
        return partner;
    }
}
