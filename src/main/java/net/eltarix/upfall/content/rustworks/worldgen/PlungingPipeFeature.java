package net.eltarix.upfall.content.rustworks.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A horizontal pipe that runs out from the origin to the edge of a drop and then plunges straight down
 * until it meets cloud, mist or solid ground.
 */
public class PlungingPipeFeature extends RustFeature {

	/* Farthest the edge of a drop is looked for, in blocks. */
	private static final int MAX_REACH = 16;
	/**
	 * Minimum depth, below the origin's height, of ground that counts as a drop. The same value is
	 * used both for finding the edge and for the clearance under the column.
	 */
	private static final int DROP = 12;

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		FeatureRegion region = new FeatureRegion(context.level(), context.origin());
		RandomSource random = context.random();
		BlockPos origin = context.origin();

		// One pipe in three gets radius 1; the rest get radius 2.
		int radius = random.nextInt(3) == 0 ? 1 : 2;
		List<Direction> dirs = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
		Util.shuffle(dirs, random);

		for (Direction dir : dirs) {
			int edge = findEdge(region, origin, dir);
			if (edge < 0) continue;

			/* The vertical column stands one radius past the edge so it clears the cliff. */
			int reach = edge + radius;
			if (!clearBelow(region, origin.relative(dir, reach), dir, radius, origin.getY())) continue;

			build(region, random, origin, dir, reach, radius);
			return true;
		}

		return false;
	}

	private static int findEdge(FeatureRegion region, BlockPos origin, Direction dir) {
		/* Walks outward until the surface drops more than DROP below the origin; rising ground or an
		 * unknown column aborts this direction. */
		for (int i = 1; i <= MAX_REACH; i++) {
			BlockPos col = origin.relative(dir, i);
			int top = region.surface(col.getX(), col.getZ());
			// Integer.MIN_VALUE marks a column whose surface is not known in the region.
			if (top == Integer.MIN_VALUE || top > origin.getY() + 2) return -1;

			if (top < origin.getY() - DROP) return i;
		}

		return -1;
	}

	/**
	 * Checks that the whole footprint of the vertical column lies inside the region and, apart from the
	 * rows nearest the cliff, sits over ground at least {@link #DROP} blocks lower.
	 */
	private static boolean clearBelow(FeatureRegion region, BlockPos center, Direction dir, int radius, int y) {
		// The footprint is one block wider than the radius on every side, which covers the cog
		// collar. Rows with w below -radius + 1 lie nearest the cliff and only need to be inside
		// the region.
		for (int w = -radius - 1; w <= radius + 1; w++) {
			for (int u = -radius - 1; u <= radius + 1; u++) {
				BlockPos col = offset(center, dir.getAxis(), w * dir.getAxisDirection().getStep(), u, 0);
				if (!region.contains(col.getX(), col.getZ())) return false;

				if (w >= -radius + 1 && region.surface(col.getX(), col.getZ()) >= y - DROP) return false;
			}
		}

		return true;
	}

	private static void build(FeatureRegion region, RandomSource random, BlockPos origin, Direction dir, int reach, int radius) {
		Direction.Axis along = dir.getAxis();
		int sign = dir.getAxisDirection().getStep();
		boolean hollow = radius > 1 && random.nextBoolean();

		double out = outer(radius);
		double in = inner(radius);
		double collar = (radius + 1.3) * (radius + 1.3);
		int cy = origin.getY() - 1;
		BlockPos column = origin.relative(dir, reach);
		int bottom = bottom(region, column, cy - radius - 1, random);

		/* Interior blocks are filled last so the shell of both sections is placed first. */
		List<BlockPos> interior = new ArrayList<>();

		/* Horizontal section from just behind the origin out to the column. */
		for (int t = -2; t <= reach; t++) {
			// Starting at t = -2 embeds the pipe end two blocks behind the origin. Those blocks
			// stay solid because interior collection requires t > 0.
			BlockPos center = offset(origin, along, t * sign, 0, cy - origin.getY());
			for (int u = -radius; u <= radius; u++) {
				for (int v = -radius; v <= radius; v++) {
					int d2 = u * u + v * v;
					if (d2 > out) continue;

					BlockPos pos = offset(center, along, 0, u, v);
					if (d2 <= in && t > 0) interior.add(pos);
					else region.set(pos, plating());
				}
			}
		}

		// The column starts at the top of the horizontal section, and its top course is all shell
		// (y < cy + radius), which caps a hollow pipe.
		for (int y = cy + radius; y >= bottom; y--) {
			/* Every eighth course gets a ring of cogs around the shell. */
			boolean ring = (cy - y) % 8 == 7;

			for (int w = -radius - 1; w <= radius + 1; w++) {
				for (int u = -radius - 1; u <= radius + 1; u++) {
					int d2 = u * u + w * w;
					BlockPos pos = offset(column.atY(y), along, w * sign, u, 0);

					if (d2 <= in && y < cy + radius) interior.add(pos);
					else if (d2 <= out) region.set(pos, plating());
					else if (ring && d2 <= collar) region.setIfOpen(pos, cog(Direction.Axis.Y));
				}
			}
		}

		BlockState fill = hollow ? Blocks.AIR.defaultBlockState() : plating();
		for (BlockPos pos : interior) region.set(pos, fill);
	}

	/**
	 * Finds where the vertical column ends: a few blocks into dense cloud or mist, two blocks below any
	 * other non-air block, or at the fixed floor if nothing is met.
	 */
	private static int bottom(FeatureRegion region, BlockPos column, int startY, RandomSource random) {
		// Lowest Y the column may reach. The cloud case is also clamped so it never goes below
		// this.
		int floor = 36;

		for (int y = startY; y > floor; y--) {
			BlockState state = region.get(column.atY(y));

			if (state.is(ModBlocks.DENSE_CLOUD.get()) || state.is(ModBlocks.MIST.get())) {
				return Math.max(floor, y - 6 - random.nextInt(5));
			}

			if (!state.isAir()) return y - 2;
		}

		return floor;
	}
}
