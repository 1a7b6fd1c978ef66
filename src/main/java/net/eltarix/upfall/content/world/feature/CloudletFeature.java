package net.eltarix.upfall.content.world.feature;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Freestanding cloudlets: a rounded clump of dense cloud built from several
 * overlapping elliptical lobes, each domed upwards with a short underside.
 *
 * The whole cloud is mapped into a cell set first, then written in a single
 * loop. Cells with nothing of the cloud above them (and not below the base
 * level) become mist; the rest is dense cloud. Sometimes a pearled cloud is
 * placed just above the centre, and sometimes a cloudstalk is grown on top.
 */
public class CloudletFeature extends Feature<NoneFeatureConfiguration> {

    private static final int CLEARANCE = 3;

    public CloudletFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // Two to five lobes: the first centred, the others offset horizontally.
        // Each lobe is an ellipse in X/Z with a dome height.
        int lobeCount = 2 + random.nextInt(4);
        // Lobe 0 stays at the origin, so the centre column is always covered and the pearled cloud
        // above it sits on cloud.
        float[][] lobes = new float[lobeCount][5]; // {offX, offZ, radX, radZ, height}
        int span = 0;
        for (int e = 0; e < lobeCount; e++) {
            float radX = 2.5F + random.nextFloat() * 3.5F;
            float radZ = 2.5F + random.nextFloat() * 3.5F;
            lobes[e][0] = e == 0 ? 0 : (random.nextFloat() * 2 - 1) * 5;
            lobes[e][1] = e == 0 ? 0 : (random.nextFloat() * 2 - 1) * 5;
            lobes[e][2] = radX;
            lobes[e][3] = radZ;
            // dome height grows with the narrower horizontal radius
            lobes[e][4] = 1.5F + Math.min(radX, radZ) * 0.55F;
            // Span is the farthest horizontal reach of any lobe: an offset of 5 with a radius of 6
            // gives 11.
            span = Math.max(span, (int)Math.ceil(Math.max(
                    Math.abs(lobes[e][0]) + radX, Math.abs(lobes[e][1]) + radZ)));
        }
        // The cap keeps the scan and the clearance check bounded; lobe parts beyond 11 blocks are
        // cut off.
        span = Math.min(span, 11);

        // Map the whole cloud as a cell set first.
        LongSet cells = new LongOpenHashSet();
        for (int ox = -span; ox <= span; ox++) {
            for (int oz = -span; oz <= span; oz++) {
                float topY = -1;
                for (float[] lobe : lobes) {
                    float dx = (ox - lobe[0]) / lobe[2];
                    float dz = (oz - lobe[1]) / lobe[3];
                    float d = 1.0F - dx * dx - dz * dz;
                    if (d > 0) {
                        topY = Math.max(topY, lobe[4] * (float)Math.sqrt(d));
                    }
                }
                // A column inside no lobe is skipped entirely, while a column just inside one
                // still gets at least its origin-level cell.
                if (topY < 0) {
                    continue;
                }
                int maxY = Math.round(topY);
                // A top of 3 gives a depth of -round(1.05) = -1, so the column spans Y offsets -1
                // to 3.
                int minY = -Math.round(topY * 0.35F); // short underside
                for (int oy = minY; oy <= maxY; oy++) {
                    cells.add(BlockPos.asLong(origin.getX() + ox,
                            origin.getY() + oy, origin.getZ() + oz));
                }
            }
        }
        // Nothing is written unless the cloud is big enough and the air check passes, so a failed
        // placement leaves the world unchanged.
        if (cells.size() < 12 || !clear(level, origin, span)) {
            return false;
        }

        BlockState cloudy = ModBlocks.DENSE_CLOUD.get().defaultBlockState();
        BlockState mist = ModBlocks.MIST.get().defaultBlockState();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (long key : cells) {
            cursor.set(key);
            // mist covers exposed tops that are not below the base level
            boolean exposedTop = !cells.contains(
                    BlockPos.asLong(cursor.getX(), cursor.getY() + 1, cursor.getZ()));
            // Mist needs the cell above to be outside the set and Y at or above the origin;
            // exposed cells in the underside stay dense cloud.
            level.setBlock(cursor, exposedTop && cursor.getY() > origin.getY() - 1 ? mist : cloudy, Block.UPDATE_CLIENTS);
        }

        // sometimes: a pearled cloud just above the centre
        if (random.nextInt(3) == 0) {
            level.setBlock(origin.above(), WorldBlocks.PEARLED_CLOUD.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // sometimes: a cloudstalk grown on top
        if (random.nextInt(3) == 0) {
            // Eight blocks up starts above the tallest possible dome (about 4.8), so the stalk
            // walks down through the mist to the cloud.
            CloudstalkPatchFeature.grow(level, random, origin.above(8));
        }
        return true;
    }

    /** Whether the sampled area around the cloudlet is all air. */
    private static boolean clear(WorldGenLevel level, BlockPos origin, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The check is sampled every 2 blocks, so a one-block obstacle between sample points can
        // go unnoticed.
        int reach = radius + CLEARANCE;
        for (int x = -reach; x <= reach; x += 2) {
            for (int z = -reach; z <= reach; z += 2) {
                // The top of 11 is a fixed offset; it does not depend on the radius.
                for (int y = -CLEARANCE; y <= 11; y += 2) {
                    if (!level.getBlockState(cursor.set(
                            origin.getX() + x, origin.getY() + y, origin.getZ() + z)).isAir()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
