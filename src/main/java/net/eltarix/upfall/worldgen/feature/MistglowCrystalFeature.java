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
 * A small luminous crystal. Grows downward from a solid ceiling (up to four
 * blocks) or upward from a solid floor (up to two blocks), with the occasional
 * side shard at its base that rests against the same surface.
 */
public class MistglowCrystalFeature extends Feature<NoneFeatureConfiguration> {

    public MistglowCrystalFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos anchor = ctx.origin();

        // Ceiling above grows down; otherwise rise from a solid floor.
        Direction growDir;
        // A ceiling wins when both above and below are solid.
        if (level.getBlockState(anchor.above()).isSolid()) {
            growDir = Direction.DOWN;
        } else if (level.getBlockState(anchor.below()).isSolid()) {
            growDir = Direction.UP;
        } else {
            return false;
        }

        BlockState crystal = ModBlocks.MISTGLOW_CRYSTAL.get().defaultBlockState();
        // Downward crystals are 1..4 long, upward ones 1..2.
        int length = 1 + random.nextInt(growDir == Direction.DOWN ? 4 : 2);

        for (int i = 0; i < length; i++) {
            BlockPos pos = anchor.relative(growDir, i);
            // Stopping at the first non-air block keeps the crystal one connected line.
            if (!level.getBlockState(pos).isAir()) break; // never clip into terrain
            level.setBlock(pos, crystal, Block.UPDATE_CLIENTS);
            if (i == 0) {
                // Occasional short shard off the base, still attached to the anchor surface.
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    BlockPos shard = pos.relative(side);
                    // Each side shard has a one-in-three chance and needs the same surface behind
                    // it as the base crystal, so it never floats.
                    if (random.nextInt(3) == 0 && level.getBlockState(shard).isAir()
                            && level.getBlockState(shard.relative(growDir.getOpposite())).isSolid()) {
                        level.setBlock(shard, crystal, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return true;
    }
}
