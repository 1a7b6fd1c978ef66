/*
 * Scatters one to three cogs half-buried in the ground near the feature origin, and writes them
 * only inside the origin's 3×3 chunk region. For each cog, place picks a column and checks its
 * surface height against the origin's height. It then chooses a radius, an axle axis and a sink
 * depth, and hands these to gear, which draws the toothed disc. The first cog sits exactly on the
 * origin and is larger than the others. Success means at least one cog was drawn.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** A knot of big cogs sunk into the ground; the teeth just crest the turf. */
public class CogClusterFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        FeatureRegion region = new FeatureRegion(ctx.level(), ctx.origin());
        RandomSource rand = ctx.random();
        BlockPos origin = ctx.origin();

        int count = 1 + rand.nextInt(3);
        int placed = 0;
        for (int i = 0; i < count; i++) {
            int x = origin.getX() + (i == 0 ? 0 : rand.nextInt(13) - 6);
            int z = origin.getZ() + (i == 0 ? 0 : rand.nextInt(13) - 6);
            int top = region.surface(x, z);
            // Columns whose surface is more than 4 blocks above or below the origin are skipped.
            if (top < MIN_LAND || Math.abs(top - origin.getY()) > 4) continue;

            int radius = i == 0 ? 3 + rand.nextInt(2) : 2 + rand.nextInt(2);
            Direction.Axis axis = rand.nextInt(4) == 0 ? Direction.Axis.Y
                    : (rand.nextBoolean() ? Direction.Axis.X : Direction.Axis.Z);
            // Flat cogs sink one block; upright ones sink deeper, e.g. radius 3 gives 1 +
            // nextInt(2), so 1 or 2.
            int sink = axis == Direction.Axis.Y ? 1 : 1 + rand.nextInt(radius / 2 + 1);
            gear(region, rand, new BlockPos(x, top - sink, z), axis, radius);
            placed++;
        }
        return placed > 0;
    }

    private static void gear(FeatureRegion region, RandomSource rand, BlockPos center,
                             Direction.Axis axis, int radius) {
        Direction.Axis a = axis == Direction.Axis.Y ? Direction.Axis.X : lateral(axis);
        Direction.Axis b = axis == Direction.Axis.Y ? Direction.Axis.Z : Direction.Axis.Y;
        // Rounded down to even so filled and empty sectors alternate all the way round: radius 2
        // gives 6 teeth, 3 gives 8 (9&~1), 4 gives 12.
        int teeth = Math.max(6, radius * 3) & ~1;
        float spin = rand.nextFloat() * Mth.TWO_PI;
        double hub = outer(radius);
        // Radius 3 gives 20.25, so cells with d2 up to 20 can carry teeth.
        double rim = (radius + 1.5) * (radius + 1.5);

        for (int u = -radius - 1; u <= radius + 1; u++) {
            for (int v = -radius - 1; v <= radius + 1; v++) {
                int d2 = u * u + v * v;
                BlockPos pos = center.relative(a, u).relative(b, v);
                if (d2 == 0) {
                    for (int jj = -1; jj <= 1; jj++) {
                        // The centre cell becomes a three-block axle through the disc along its
                        // normal axis.
                        region.set(pos.relative(axis, jj), pipe(axis));
                    }
                } else if (d2 <= hub) {
                    // For radius 4 and up, the four cells at (±2, ±2) are left out when they fall
                    // in the hub band.
                    if (radius < 4 || Math.abs(u) != 2 || Math.abs(v) != 2) {
                        region.set(pos, cogPlating());
                    }
                } else if (d2 <= rim) {
                    float ang = Mth.positiveModulo((float) Mth.atan2(v, u) - spin, Mth.TWO_PI);
                    // The angle, offset by spin, is cut into teeth equal sectors, and only the
                    // even-numbered ones are filled.
                    if ((int) (ang / Mth.TWO_PI * teeth) % 2 == 0) {
                        region.set(pos, cogPlating());
                    }
                }
            }
        }
    }
}
