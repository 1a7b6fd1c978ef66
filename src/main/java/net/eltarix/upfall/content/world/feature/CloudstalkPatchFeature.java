package net.eltarix.upfall.content.world.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.content.world.block.CloudstalkBlock;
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
 * A small cluster of cloudstalks. Each stalk grows from cloud soil up
 * through the mist lying on it and ends in a cloudbloom.
 */
public class CloudstalkPatchFeature extends Feature<NoneFeatureConfiguration> {

    private static final int TRIES = 7;
    private static final int SPREAD = 4;

    public CloudstalkPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        int grown = 0;
        for (int i = 0; i < TRIES; i++) {
            // The first try is exactly at the origin; the others shift up to 4 blocks sideways and
            // 2 blocks up, so grow walks down from above.
            BlockPos at = i == 0
                    ? origin
                    : origin.offset(random.nextInt(SPREAD * 2 + 1) - SPREAD,
                            2, random.nextInt(SPREAD * 2 + 1) - SPREAD);
            if (grow(level, random, at)) {
                grown++;
            }
        }
        // Success means at least one of the seven stalks grew.
        return grown > 0;
    }

    /** Grows a single stalk on the cloud soil below the mist at {@code origin}; also used by cloudlets. */
    public static boolean grow(WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Walk down through air and mist to the first other block, counting the mist.
        BlockPos.MutableBlockPos cursor = origin.mutable();
        int mistDown = 0;
        // At most 12 blocks are walked; if no ground is found, the cursor lands 12 below the start
        // and the soil check fails.
        for (int i = 0; i < 12; i++) {
            BlockState below = level.getBlockState(cursor);
            if (below.is(ModBlocks.MIST.get())) {
                mistDown++;
            } else if (!below.isAir()) {
                break; // reached the ground
            }
            cursor.move(0, -1, 0);
        }
        // cursor now sits on the ground, or 12 blocks below the start
        if (mistDown == 0 || !CloudstalkBlock.isCloudSoil(level.getBlockState(cursor))) {
            return false;
        }
        // Length always exceeds the mist depth, so the bloom is above the mist: two mist blocks
        // give a bloom 3 to 6 blocks above the soil.
        int length = mistDown + 1 + random.nextInt(4);
        BlockPos.MutableBlockPos climb = cursor.mutable();
        // The check reaches one block past the bloom, so the bloom never touches a solid block
        // above it.
        for (int y = 1; y <= length + 1; y++) {
            BlockState open = level.getBlockState(climb.setY(cursor.getY() + y));
            if (!open.isAir() && !open.is(ModBlocks.MIST.get())) {
                return false;
            }
        }

        BlockState stalk = WorldBlocks.CLOUDSTALK.get().defaultBlockState();
        for (int y = 1; y < length; y++) {
            level.setBlock(climb.setY(cursor.getY() + y), stalk, Block.UPDATE_CLIENTS);
        }
        level.setBlock(climb.setY(cursor.getY() + length),
                WorldBlocks.CLOUDBLOOM.get().defaultBlockState(), 2);
        return true;
    }
}
