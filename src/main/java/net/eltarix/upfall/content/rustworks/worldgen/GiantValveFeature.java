package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A giant valve wheel: a cog wheel with a valve, standing on its pipe stem. A third of them
 * lie toppled on their side instead, half sunk into the ground.
 */
public class GiantValveFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        FeatureRegion region = new FeatureRegion(ctx.level(), ctx.origin());
        RandomSource rand = ctx.random();
        BlockPos origin = ctx.origin();

        int radius = 3 + rand.nextInt(2);
        // The radius is picked before the flatness check, so the check covers the wheel's actual
        // footprint.
        if (!flat(region, origin, radius)) return false;

        // One wheel in three is placed toppled.
        if (rand.nextInt(3) == 0) {
            toppled(region, rand, origin, radius);
        } else {
            standing(region, rand, origin, radius);
        }
        return true;
    }

    /** Requires fairly level ground: nothing higher than one above the origin, no dip at the centre. */
    private static boolean flat(FeatureRegion region, BlockPos origin, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int h = region.surface(origin.getX() + dx, origin.getZ() + dz);
                // Ground more than one block above the origin would bury the stem or the wheel.
                if (h > origin.getY() + 1) return false;
                // The 3×3 under the stem must be at least origin height, so the foot plate rests
                // on ground.
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1 && h < origin.getY()) return false;
            }
        }
        return true;
    }

    private static void standing(FeatureRegion region, RandomSource rand, BlockPos origin, int radius) {
        int stem = 2 + rand.nextInt(3);

        // Stem base on the ground, with a foot plate so it doesn't read as floating.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                region.set(origin.offset(dx, -1, dz), RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState());
            }
        }
        for (int h = 0; h < stem; h++) {
            region.set(origin.above(h), pipe(Direction.Axis.Y));
        }
        BlockPos hub = origin.above(stem);
        wheel(region, hub, Direction.Axis.Y, radius);

        // Valve on top of the hub.
        region.setIfOpen(hub.above(), valve(Direction.UP));
    }

    private static void toppled(FeatureRegion region, RandomSource rand, BlockPos origin, int radius) {
        Direction.Axis lying = rand.nextBoolean() ? Direction.Axis.X : Direction.Axis.Z;
        // The lying wheel's hub sits 1 or 2 blocks below the origin, half burying it.
        BlockPos hub = origin.below(1 + rand.nextInt(2));
        wheel(region, hub, lying, radius);

        // A valve on one face of the hub and a short pipe out of the other.
        Direction face = Direction.get(rand.nextBoolean() ? Direction.AxisDirection.POSITIVE
                : Direction.AxisDirection.NEGATIVE, lying);
        // Only fills open space, so a valve never replaces terrain.
        region.setIfOpen(hub.relative(face), valve(face));
        for (int i = 1; i <= 3; i++) {
            BlockPos stub = hub.relative(face.getOpposite(), i);
            // Plain set: the pipe can bore into the ground next to a half-buried hub.
            region.set(stub, pipe(lying));
        }
    }

    /**
     * A round disc in the plane perpendicular to {@code normal}: a cog at the centre, pipe spokes
     * along the two in-plane axes, and a plated rim.
     */
    private static void wheel(FeatureRegion region, BlockPos hub, Direction.Axis normal, int radius) {
        // For a vertical normal the disc lies in X/Z; otherwise it spans the other horizontal axis
        // and Y.
        Direction.Axis a = normal == Direction.Axis.Y ? Direction.Axis.X : lateral(normal);
        Direction.Axis b = normal == Direction.Axis.Y ? Direction.Axis.Z : Direction.Axis.Y;
        double rim = outer(radius);
        double hubEdge = inner(radius);

        for (int u = -radius; u <= radius; u++) {
            for (int v = -radius; v <= radius; v++) {
                int d2 = u * u + v * v;
                BlockPos pos = hub.relative(a, u).relative(b, v);
                if (d2 == 0) {
                    region.set(pos, cog(normal));
                } else if (d2 > hubEdge && d2 <= rim) {
                    region.set(pos, cogPlating());
                } else if (d2 <= hubEdge && (u == 0 || v == 0)) {
                    // Spokes run along the in-plane axis they lie on: cells with u == 0 lie along
                    // b.
                    region.set(pos, pipe(u == 0 ? b : a));
                }
            }
        }
    }
}
