/*
 * Hangs cascade blocks downward from the origin, but only when the block above the origin is
 * solid. The first strand starts at the origin and has a random length; a second strand may start
 * one block to a random horizontal side and is shorter. Each strand fills air blocks one at a time
 * going down, and the method reports whether either strand set any block.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Cascades: 1-2 hanging strands per placement, each starting in air directly
 * below a solid block and running down until it meets a non-air block.
 */
public class UpfallCascadeFeature extends Feature<NoneFeatureConfiguration> {
    public UpfallCascadeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos top = context.origin();

        // The origin itself is not checked for air here; if it is not air, the first strand's loop
        // stops before setting anything.
        if (!level.getBlockState(top.above()).isSolid()) {
            return false;
        }

        BlockState cascade = ModBlocks.UPFALL_CASCADE.get().defaultBlockState();
        // nextInt(24) yields 0..23, so the first strand is capped at 10..33 blocks.
        int length = 10 + random.nextInt(24);
        Direction widthDir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        boolean placed = false;

        for (int strand = 0; strand < 2; strand++) {
            BlockPos start = strand == 0 ? top : top.relative(widthDir);
            // The side strand must meet the same start rules as the origin: air, with a solid
            // block above. Otherwise the break skips it, and only the first strand counts.
            if (strand == 1 && (!level.getBlockState(start).isAir()
                    || !level.getBlockState(start.above()).isSolid())) {
                break;
            }
            // The side strand is 3..8 blocks shorter than the first. With the minimum length of
            // 10, it is 2..7 long, so it is never below 2.
            int strandLength = strand == 0 ? length : length - 3 - random.nextInt(6);
            for (int i = 0; i < strandLength; i++) {
                BlockPos pos = start.below(i);
                // A strand stops at the first non-air block or when it reaches its length,
                // whichever comes first.
                if (!level.getBlockState(pos).isAir()) {
                    break;
                }
                // Only the client-update flag is passed, so neighbouring blocks get no update
                // calls during generation.
                level.setBlock(pos, cascade, Block.UPDATE_CLIENTS);
                placed = true;
            }
        }

        // This is true if at least one block was set by either strand.
        return placed;
    }
}
