package net.eltarix.upfall.content.quantum.vault;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.jetbrains.annotations.Nullable;

/**
 * Digs a vault's entrance tunnel: from the door through solid rock until the
 * density field reads open air, steering by probing a few headings ahead,
 * with two or three short side branches off the main tunnel.
 */
public final class VaultTunnel {

    /** Tunnel height in blocks. */
    public static final int HEIGHT = 3;

    /**
     * Density at or above this counts as deep enough in rock during the minimum-length phase.
     */
    private static final double INSIDE = 4.0;
    /**
     * Candidate headings are scored at a point 7 blocks ahead.
     */
    private static final double LOOKAHEAD = 7.0;

    private VaultTunnel() {}

    public record Path(List<BlockPos> main, List<BlockPos> branches, BlockPos exit) {
        /** Every hollowed position (main then branches). */
        public List<BlockPos> all() {
            List<BlockPos> all = new ArrayList<>(main);
            all.addAll(branches);
            return all;
        }
    }

    /**
     * Dig from {@code door}, staying out of {@code avoid} and horizontally
     * within {@code reach}. Null when no open air is reached within
     * {@code maxLength} steps or the way is blocked.
     */
    @Nullable
    public static Path dig(BlockPos door, BoundingBox avoid, BoundingBox reach,
                           int minLength, int maxLength, RandomSource random,
                           ToDoubleFunction<BlockPos> density) {
        List<BlockPos> main = new ArrayList<>();
        // Position is tracked continuously and rounded to a block each step.
        double x = door.getX() + 0.5;
        double z = door.getZ() + 0.5;
        int y = door.getY();
        // The tunnel starts heading toward +z, since cos is 0 and sin is 1 at pi over 2.
        double heading = Math.PI / 2;
        double drift = 0;
        BlockPos exit = null;
        BlockPos lastCarved = null;
        for (int step = 0; step < maxLength; step++) {
            // Before minLength the tunnel seeks solid rock; after it, it steers toward the lowest
            // density and stops at the first open spot.
            boolean probing = step >= minLength;
            // The first 4 steps go straight so the tunnel clears the door before it starts
            // turning.
            if (step >= 4) {
                drift = Mth.clamp(drift + (random.nextDouble() - 0.5) * 0.35, -0.3, 0.3);
                double best = Double.NaN;
                double bestHeading = heading;
                // Five bends: -0.9, -0.45, 0, 0.45 and 0.9 radians; the 0.91 bound keeps 0.9
                // despite rounding in the floating-point sum.
                for (double bend = -0.9; bend <= 0.91; bend += 0.45) {
                    double candidate = heading + bend + drift;
                    BlockPos ahead = BlockPos.containing(x + Math.cos(candidate) * LOOKAHEAD,
                            y + 1, z + Math.sin(candidate) * LOOKAHEAD);
                    if (avoid.isInside(ahead) || !inside(reach, ahead)) continue;
                    double d = density.applyAsDouble(ahead);
                    double score = probing
                            ? -d - Math.abs(bend) * 2
                            : (d >= 7.0 ? 10 : d) - Math.abs(bend) * 1.5;
                    if (Double.isNaN(best) || score > best) {
                        best = score;
                        bestHeading = candidate;
                    }
                }
                // When every probe falls in avoid or outside reach the way is blocked, so the
                // tunnel fails.
                if (Double.isNaN(best)) return null;
                heading = bestHeading;
            }
            x += Math.cos(heading);
            z += Math.sin(heading);
            // Occasionally step up or down, staying within 6 blocks of the door's height.
            if (step > 6 && random.nextFloat() < 0.06f) {
                int dy = random.nextBoolean() ? 1 : -1;
                if (Math.abs(y + dy - door.getY()) <= 6) y += dy;
            }
            BlockPos center = BlockPos.containing(x, y, z);
            // Unit steps along a diagonal can round to the same block; such steps are skipped, but
            // they still count toward maxLength.
            if (center.equals(lastCarved)) continue;
            if (!inside(reach, center)) return null;
            double d = density.applyAsDouble(center.above());
            // Thinning rock past step 3 in the rock phase means the tunnel would break out early,
            // so the site is rejected.
            if (!probing && d < INSIDE && step > 3) return null;
            main.add(center);
            lastCarved = center;
            // Negative density at head height is read as open air: that block is the exit.
            if (probing && d < 0) {
                exit = center;
                break;
            }
        }
        if (exit == null) return null;
        List<BlockPos> branches = new ArrayList<>();
        int branchCount = 2 + random.nextInt(2);
        // Branches need more than 30 main blocks so the start index range, 10 up to size minus 16,
        // is valid and far from both ends.
        for (int b = 0; b < branchCount && main.size() > 30; b++) {
            BlockPos from = main.get(10 + random.nextInt(main.size() - 25));
            double angle = random.nextDouble() * Math.PI * 2;
            double bx = from.getX() + 0.5;
            double bz = from.getZ() + 0.5;
            int length = 8 + random.nextInt(12);
            for (int i = 0; i < length; i++) {
                angle += (random.nextDouble() - 0.5) * 0.6;
                bx += Math.cos(angle);
                bz += Math.sin(angle);
                BlockPos place = BlockPos.containing(bx, from.getY(), bz);
                if (avoid.isInside(place) || !inside(reach, place)) break;
                // A branch stops before density drops below 5, so branches stay sealed inside
                // rock.
                if (density.applyAsDouble(place.above()) < 5) break;
                branches.add(place);
            }
        }
        return new Path(main, branches, exit);
    }

    /**
     * Only x and z are tested; the reach box has height 0, so y is ignored.
     */
    private static boolean inside(BoundingBox reach, BlockPos pos) {
        return pos.getX() >= reach.minX() && pos.getX() <= reach.maxX()
                && pos.getZ() >= reach.minZ() && pos.getZ() <= reach.maxZ();
    }
}
