/*
 * Grows an upside-down gildroot tree that hangs from a ceiling tagged as plantable. place first
 * checks the ceiling tag and a clear column below it, and returns without changes if either check
 * fails. It records the trunk, ceiling roots, limbs and leaf balls in a TreeBuilder, which places
 * them all in one call with the gildroot log and leaf blocks. Glowvines are hung only after that
 * call, because they need placed leaves above them. hangVine is static and package-visible, and
 * the glowvine curtain feature reuses it.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Upside-down gildroot tree: a trunk hanging from the ceiling, with side
 * roots along the ceiling. The canopy is a lopsided cluster of blobs, and
 * glowvines hang from the crown.
 */
public class GildrootTreeFeature extends Feature<NoneFeatureConfiguration> {

    public GildrootTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos rootOrigin = context.origin();
        if (!level.getBlockState(rootOrigin.above()).is(ModTags.Blocks.SKY_PLANTABLE)) return false;

        int trunkLength = 5 + random.nextInt(5);
        for (int i = 0; i <= trunkLength + 2; i++) {
            // Tests trunkLength + 3 blocks downward, three more than the trunk itself.
            if (!TreeBuilder.canReplace(level, rootOrigin.below(i))) return false;
        }

        // log and leaf take no block type; the log and leaf blocks are given once, in the place
        // call after the canopy.
        TreeBuilder build = new TreeBuilder(level);
        for (int i = 0; i < trunkLength; i++) {
            build.log(rootOrigin.below(i), Direction.Axis.Y);
        }
        // Roots spreading along the ceiling while there is solid ground above.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Each direction gets a root of 1 to 3 logs at ceiling height. A root stops at the
            // first position with no solid block above it, so no root log hangs under open air.
            int rootLength = 1 + random.nextInt(3);
            for (int i = 1; i <= rootLength; i++) {
                BlockPos end = rootOrigin.relative(dir, i);
                if (!level.getBlockState(end.above()).isSolid()) break;
                build.log(end, dir.getAxis());
            }
        }
        // Lopsided canopy: the heaviest ball hangs below the trunk end.
        BlockPos crown = rootOrigin.below(trunkLength);
        List<BlockPos> balls = new ArrayList<>();
        balls.add(crown);
        // One or two branches are added, and their directions are drawn independently, so two
        // branches may share a direction.
        int branches = 1 + random.nextInt(2);
        for (int i = 0; i < branches; i++) {
            Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            // A limb starts near mid-trunk; for example, trunkLength 7 gives 3 or 4 blocks down.
            // Each of its three steps moves one block outward, and only the middle step also drops
            // one, so the limb ends 3 out and 1 lower. Its ball hangs one block below that end.
            BlockPos limb = rootOrigin.below(trunkLength / 2 + random.nextInt(2));
            for (int step = 0; step < 3; step++) {
                limb = limb.relative(dir).below(step % 2);
                build.log(limb, dir.getAxis());
            }
            balls.add(limb.below());
        }
        for (int ballIndex = 0; ballIndex < balls.size(); ballIndex++) {
            BlockPos center = balls.get(ballIndex);
            // The crown ball (rx 3.2 to 4.2, ry 2.6) is larger than a branch ball (rx 2.0 to 2.8,
            // ry 1.8). The fixed loop box is 9 by 7 by 9, so it clips any rx above 4.
            float rx = ballIndex == 0 ? 3.2f + random.nextFloat() : 2f + random.nextFloat() * 0.8f;
            float ry = ballIndex == 0 ? 2.6f : 1.8f;
            // Log core in the middle of each ball.
            build.log(center, Direction.Axis.Y);
            for (int dx = -4; dx <= 4; dx++) {
                for (int dy = -3; dy <= 3; dy++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        double n = (double) (dx * dx + dz * dz) / (rx * rx)
                                + (double) (dy * dy) / (ry * ry);
                        // A leaf is placed where n is under a random threshold between 0.82 and 1,
                        // which roughens the edge. For example, dx 3, dy 0, dz 0 with rx 3.2 gives
                        // n of about 0.88, which passes on about two thirds of draws.
                        if (n <= 1.0 - random.nextFloat() * 0.18) {
                            build.leaf(center.offset(dx, dy, dz));
                        }
                    }
                }
            }
        }
        build.place(ModBlocks.GILDROOT.log().get(), ModBlocks.GILDROOT.leaves().get());

        // Glowvines hang from the underside of the crown leaves.
        for (int i = 0; i < 4; i++) {
            BlockPos hang = crown.offset(random.nextInt(5) - 2, -1, random.nextInt(5) - 2);
            // Starts one block below the crown and steps down through non-air blocks to at most
            // four below the crown. A vine is then hung only from air directly under a gildroot
            // leaf.
            while (hang.getY() > crown.getY() - 4 && !level.getBlockState(hang).isAir()) {
                hang = hang.below();
            }
            if (level.getBlockState(hang).isAir()
                    && level.getBlockState(hang.above()).is(ModBlocks.GILDROOT.leaves().get())) {
                hangVine(level, hang, 1 + random.nextInt(4), random);
            }
        }
        return true;
    }

    // Hangs a glowvine down from start through air, at most length blocks, ending in a grown head.
    static void hangVine(WorldGenLevel level, BlockPos start, int length, RandomSource random) {
        // count is the number of consecutive air blocks from start downward, capped at length. For
        // example, length 3 with air at start and one below, then a solid block, gives 2: a plant
        // block at start and the head below it.
        int count = 0;
        while (count < length && level.getBlockState(start.below(count)).isAir()) {
            count++;
        }
        // If start itself is not air, no vine is placed.
        if (count == 0) return;
        for (int i = 0; i < count - 1; i++) {
            level.setBlock(start.below(i), ModBlocks.GLOWVINE_PLANT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // The lowest block becomes the growing head, with its age set to 18 to 24.
        level.setBlock(start.below(count - 1),
                ModBlocks.GLOWVINE.get().defaultBlockState()
                        .setValue(GrowingPlantHeadBlock.AGE, 18 + random.nextInt(7)), 2);
    }
}
