/*
 * Hangs up to six glowvine strands from sturdy ceilings near the origin, using
 * GildrootTreeFeature.hangVine for each strand, and reports success if at least one strand was
 * started.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Glowvine curtains hanging from sturdy ceilings around the origin.
 */
public class HangingGlowvineFeature extends Feature<NoneFeatureConfiguration> {

    public HangingGlowvineFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        boolean placed = false;
        for (int i = 0; i < 6; i++) {
            // Each try picks a column within 2 blocks of the origin in x and z, at origin height.
            BlockPos from = context.origin().offset(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
            // Climb up to three blocks of air towards the ceiling.
            for (int up = 0; up < 3; up++) {
                // Stops at the first non-air block above. After three climbs the block above may
                // still be air, and the sturdiness check below then rejects this try.
                if (level.getBlockState(from.above()).isAir()) { from = from.above(); } else break;
            }
            if (!level.getBlockState(from).isAir()) continue;
            BlockPos ceiling = from.above();
            // from is air here, so hangVine places at least one block of the 2 to 8 requested, and
            // setting placed to true reflects a real strand.
            if (!level.getBlockState(ceiling).isFaceSturdy(level, ceiling, Direction.DOWN)) continue;
            int length = 2 + random.nextInt(7);
            GildrootTreeFeature.hangVine(level, from, length, random);
            placed = true;
        }
        return placed;
    }
}
