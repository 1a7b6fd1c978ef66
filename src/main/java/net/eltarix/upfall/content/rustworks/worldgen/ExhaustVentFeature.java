package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * An exhaust vent set into solid ground, placed when an island sits above it or, now and then,
 * when it is close to an open edge. A scrap of hull surrounds it and sometimes a stray pipe
 * with a valve stands beside it.
 */
public class ExhaustVentFeature extends RustFeature {

    /** Open space required directly above the vent. */
    static final int CLEARANCE = 14;

    /** Height band above the vent that the island check samples. */
    private static final int REACH_MIN = 6;
    private static final int REACH_MAX = 22;

    /** How far down {@link #nearEdge} looks for a floor under each column. */
    private static final int DROP = 12;

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        FeatureRegion region = new FeatureRegion(ctx.level(), ctx.origin());
        RandomSource rand = ctx.random();
        BlockPos origin = ctx.origin();
        BlockPos base = origin.below();

        // The vent itself replaces the block under the origin.
        if (!footing(region, base)) return false;
        for (int h = 0; h < CLEARANCE; h++) {
            if (!region.isOpen(origin.above(h))) return false;
        }
        boolean overhang = islandAbove(region, origin);
        // A vent with an island overhead always places; otherwise it needs a nearby edge and then
        // places one time in three.
        if (!overhang && (!nearEdge(region, origin) || rand.nextInt(3) != 0)) {
            return false;
        }

        region.set(base, RustworksBlocks.EXHAUST_VENT.get().defaultBlockState());
        // The first tick is delayed by 1 to 40 ticks, so neighbouring vents don't fire in step.
        ctx.level().scheduleTick(base, RustworksBlocks.EXHAUST_VENT.get(), 1 + rand.nextInt(40));

        // A scrap of hull around the vent's feet.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Each side is plated two times in three.
            if (rand.nextInt(3) != 0) {
                region.set(base.relative(d),
                        rand.nextBoolean() ? plating() : RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState());
            }
        }

        // Sometimes a stray pipe topped with a valve, two blocks to one side.
        if (rand.nextBoolean()) {
            Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
            BlockPos stub = origin.relative(side, 2);
            int len = 1 + rand.nextInt(2);
            // The stub only stands on solid ground and in open space.
            if (region.isOpen(stub) && !region.isOpen(stub.below())) {
                for (int ln = 0; ln < len; ln++) region.setIfOpen(stub.above(ln), pipe(Direction.Axis.Y));
                region.setIfOpen(stub.above(len), valve(Direction.UP));
            }
        }
        return true;
    }

    /** The vent needs a solid 3×3 ring to sit in, with nothing open directly below it. */
    private static boolean footing(FeatureRegion region, BlockPos base) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos c = base.offset(x, 0, z);
                // Positions outside the region count as not open, so the isSolid check also
                // rejects void air there.
                if (region.isOpen(c) || !region.get(c).isSolid()) return false;
                if (region.isOpen(c.below())) return false;
            }
        }
        return true;
    }

    /**
     * True when, in a ring of columns around the vent, a solid block with open space on top of it
     * is found between {@link #REACH_MIN} and {@link #REACH_MAX} blocks up.
     */
    private static boolean islandAbove(FeatureRegion region, BlockPos origin) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Samples rings of radius 3, 5, 7 and 9 at eight compass points each.
        for (int r = 3; r <= 9; r += 2) {
            for (int d = 0; d < 8; d++) {
                double ang = d * Math.PI / 4;
                int x = origin.getX() + (int) Math.round(Math.cos(ang) * r);
                int z = origin.getZ() + (int) Math.round(Math.sin(ang) * r);
                for (int h = REACH_MIN; h <= REACH_MAX; h++) {
                    cursor.set(x, origin.getY() + h, z);
                    // Stops climbing a column once it leaves the region or the build height.
                    if (!region.contains(cursor)) break;
                    if (!region.isOpen(cursor) && region.isOpen(cursor.above())) return true;
                }
            }
        }
        return false;
    }

    /**
     * True when some nearby column in a horizontal direction is open all the way down for
     * {@link #DROP} blocks below the vent's level, i.e. the vent is close to an edge.
     */
    private static boolean nearEdge(FeatureRegion region, BlockPos origin) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int r = 2; r <= 6; r++) {
                BlockPos column = origin.relative(d, r);
                boolean floor = false;
                for (int h = 0; h <= DROP && !floor; h++) {
                    cursor.set(column.getX(), origin.getY() - h, column.getZ());
                    // Leaving the region counts as a floor, so an edge is only reported inside the
                    // region.
                    floor = !region.contains(cursor) || !region.isOpen(cursor);
                }
                if (!floor) return true;
            }
        }
        return false;
    }
}
