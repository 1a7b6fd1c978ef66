/*
 * Grows a tall tree on sky-plantable or dirt ground. place checks the soil and the column above
 * it, then stages the trunk, two or three leaf tiers and an apex crown in a TreeBuilder, and only
 * then writes everything through TreeBuilder.place, which works out the leaf distances. Each tier
 * adds four branch logs and a disc of leaves with a thicker core and a hanging fringe at its edge.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A Skyreach tree: a tall trunk that sometimes shifts one block sideways
 * partway up, with two or three stacked leaf tiers, each with short branches
 * and a hanging leaf fringe.
 */
public class SkyreachTreeFeature extends Feature<NoneFeatureConfiguration> {

    public SkyreachTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos anchor = ctx.origin();

        BlockState soil = level.getBlockState(anchor.below());
        if (!(soil.is(ModTags.Blocks.SKY_PLANTABLE) || soil.is(BlockTags.DIRT))) return false;

        // Height is 9 to 14. The pre-check covers height+1 blocks straight above the anchor so the
        // apex leaves have room, and a failure here places nothing.
        int height = 9 + random.nextInt(6);
        for (int y = 1; y <= height + 1; y++) {
            if (!TreeBuilder.canReplace(level, anchor.above(y))) return false;
        }

        TreeBuilder tree = new TreeBuilder(level);
        BlockPos.MutableBlockPos trunk = anchor.mutable();
        Direction lean = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // One tree in three shifts, at height/2 or one block above it. -1 never equals a loop
        // index, so the trunk stays straight.
        int leanAt = random.nextInt(3) == 0 ? height / 2 + random.nextInt(2) : -1;

        for (int y = 0; y < height; y++) {
            // At the shift, a log goes on both the old and the new column at the same height,
            // which forms the sideways step.
            if (y == leanAt) {
                tree.log(trunk, Direction.Axis.Y);
                trunk.move(lean);
            }
            tree.log(trunk, Direction.Axis.Y);
            // There is no move after the last log, so top is the last log placed. With height 10
            // and no shift, that is anchor.above(9).
            if (y < height - 1) trunk.move(Direction.UP);
        }
        BlockPos top = trunk.immutable();

        // Stacked tiers, four blocks apart: each lower tier is wider.
        int tiers = height >= 12 ? 3 : 2;
        for (int t = 0; t < tiers; t++) {
            BlockPos tierCenter = top.below(t * 4);
            // A tier below the shift sits on the trunk's original column.
            if (leanAt >= 0 && tierCenter.getY() < anchor.getY() + leanAt) tierCenter = tierCenter.relative(lean.getOpposite());
            // Radius grows by 1.3 per tier from 2.2, plus up to 0.6 at random. Tier 0 is about
            // 2.2–2.8 and tier 2 about 4.8–5.4.
            float radius = 2.2F + t * 1.3F + random.nextFloat() * 0.6F;
            tier(tree, random, tierCenter, radius);
        }
        tree.leaf(top.above());
        tree.leaf(top.above(2));
        // Leaves ringing the block above the apex.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            tree.leaf(top.above().relative(dir));
        }

        tree.place(ModBlocks.SKYREACH.log().get(), ModBlocks.SKYREACH.leaves().get());
        return true;
    }

    private static void tier(TreeBuilder tree, RandomSource random, BlockPos center, float radius) {
        int r = Mth.ceil(radius);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Branches are max(1, r/2) logs long. Radius 2.5 gives r 3 and one log; radius 4.8
            // gives r 5 and two logs.
            for (int i = 1; i <= Math.max(1, r / 2); i++) {
                tree.log(center.relative(dir, i), dir.getAxis());
            }
        }
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // The random 0–0.5 added to the distance roughens the disc edge. The centre cell
                // holds a trunk log, so leaf() skips it.
                double dist = Math.sqrt(dx * dx + dz * dz) + random.nextFloat() * 0.5;
                if (dist > radius) continue;
                BlockPos pos = center.offset(dx, 0, dz);
                tree.leaf(pos);
                if (dist < radius - 1.6) tree.leaf(pos.above());
                if (dist > radius - 1.1 && random.nextFloat() < 0.4F) {
                    int length = 1 + random.nextInt(3);
                    for (int i = 1; i <= length; i++) tree.leaf(pos.below(i));
                }
            }
        }
    }
}
