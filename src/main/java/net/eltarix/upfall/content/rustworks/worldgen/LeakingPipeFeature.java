package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.block.LeakingPipeBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A {@code height}-long vertical pipe rising out of the ground, elbowing towards a horizontal
 * joint, and the final limb ends in a leaking pipe hanging over a cauldron. The cauldron is placed
 * on whatever floor is below, so the leak drains somewhere plausible.
 */
public class LeakingPipeFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        FeatureRegion region = new FeatureRegion(context.level(), context.origin());
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // The block under the origin must be solid, since it becomes the brick footing the pipe
        // stands on.
        if (!region.get(origin.below()).isSolid())
            return false;

        // Height is 3 to 6 and the arm 2 to 4, so a height of 3 puts the joint 3 above the origin
        // and the leak 2 to 4 cells out.
        int height = 3 + random.nextInt(4);
        int arm = 2 + random.nextInt(3);
        int jointY = origin.getY() + height;

        // Pick the direction with the lowest reachable cauldron floor, ties broken at random
        Direction outward = null;
        int cauldronY = Integer.MAX_VALUE;
        for (Direction candidate : Direction.Plane.HORIZONTAL) {
            // The probe position is the leak cell itself, so the arm test inside looks back
            // towards the corner from there.
            int floor = cauldronY(region, origin.relative(candidate, arm).atY(jointY), arm, candidate);
            // Integer.MIN_VALUE marks a direction with no usable floor; a tie wins on a coin flip,
            // so later directions are not favoured every time.
            if (floor != Integer.MIN_VALUE && (floor < cauldronY || (floor == cauldronY && random.nextBoolean()))) {
                outward = candidate;
                cauldronY = floor;
            }
        }
        // Every direction was rejected, so nothing has been placed yet and the feature can fail
        // cleanly.
        if (outward == null)
            return false;

        // The vertical run has to be open, otherwise the pipe would punch through terrain
        for (int y = 0; y <= height; y++)
            if (!region.isOpen(origin.above(y)))
                return false;
        // The top cell (y == height) is the corner and gets plating below, not a vertical pipe.
        for (int y = 0; y < height; y++)
            region.set(origin.above(y), pipe(Direction.Axis.Y));
        // The footing is only replaced after every check has passed, so a rejected site is left
        // untouched.
        region.set(origin.below(), RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState());

        BlockPos corner = origin.atY(jointY);
        region.set(corner, plating());
        for (int i = 1; i < arm; i++)
            region.set(corner.relative(outward, i), pipe(outward.getAxis()));
        BlockPos leak = corner.relative(outward, arm);
        region.set(leak, leakingPipe(outward.getAxis()));
        region.set(leak.atY(cauldronY), Blocks.CAULDRON.defaultBlockState());

        // Optional valve on one side of the vertical pipe
        if (random.nextBoolean()) {
            Direction side = outward.getClockWise();
            if (random.nextBoolean())
                side = side.getOpposite();
            // The valve sits between 1 and height - 1 above the origin, always on the vertical run
            // and below the corner; height is at least 3, so the bound is at least 2.
            BlockPos sidePos = origin.above(1 + random.nextInt(height - 1)).relative(side);
            region.setIfOpen(sidePos, valve(side));
        }

        // One time in three a short fallen pipe lies 2 or 3 cells behind the base, shifted
        // sideways by -1, 0 or 1.
        if (random.nextInt(3) == 0) {
            Direction toward = outward.getOpposite();
            int slant = random.nextInt(3) - 1;
            BlockPos fallen = origin.relative(toward, 2 + random.nextInt(2)).relative(outward.getClockWise(), slant);
            int ground = region.surface(fallen.getX(), fallen.getZ());
            // The fallen pipe is dropped if its ground is more than 2 away from the base height.
            if (Math.abs(ground - origin.getY()) <= 2) {
                Direction.Axis axis = outward.getClockWise().getAxis();
                for (int i = 0; i < 2; i++) {
                    BlockPos mouth = fallen.relative(axis, i).atY(ground);
                    // Each of the two cells needs solid ground under it, so one half can be left
                    // out on uneven ground.
                    if (region.get(mouth.below()).isSolid())
                        region.setIfOpen(mouth, pipe(axis));
                }
            }
        }

        return true;
    }

    /**
     * Where the cauldron under a leak should sit: on the first non-air block below the leak (or in
     * it, if it is replaceable), at least two cells below the leak and on a sturdy floor. The arm
     * leading to the leak must be open too. MIN_VALUE if there is no such spot.
     */
    private static int cauldronY(FeatureRegion region, BlockPos leak, int arm, Direction outward) {
        // Checks the corner-side cells from arm - 1 back to the leak itself; the corner column was
        // already tested by the vertical run check.
        for (int i = 1; i <= arm; i++)
            if (!region.isOpen(leak.relative(outward, i - arm)))
                return Integer.MIN_VALUE;

        // Only the ten cells below the leak are scanned; a deeper drop gives no cauldron in this
        // direction.
        for (int d = 1; d <= LeakingPipeBlock.MAX_DRIP_DISTANCE; d++) {
            BlockPos scan = leak.below(d);
            BlockState state = region.get(scan);
            if (state.isAir())
                continue;
            // A replaceable block such as grass is taken over by the cauldron; otherwise the
            // cauldron rests on top of it.
            BlockPos top = state.canBeReplaced() ? scan : scan.above();
            // The cauldron must sit at least two cells below the leak, so there is a visible gap
            // for the drip.
            if (leak.getY() - top.getY() < 2)
                return Integer.MIN_VALUE;
            BlockPos floor = top.below();
            return region.get(floor).isFaceSturdy(region.level(), floor, Direction.UP) ? top.getY() : Integer.MIN_VALUE;
        }
        return Integer.MIN_VALUE;
    }
}
