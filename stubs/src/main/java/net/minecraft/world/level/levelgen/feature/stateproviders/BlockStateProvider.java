// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public abstract BlockState getState(RandomSource random, BlockPos pos);

    public static BlockStateProvider simple(BlockState state) {
        return new BlockStateProvider() {
            @Override
            public BlockState getState(RandomSource random, BlockPos pos) {
                return state;
            }
        };
    }

    public static BlockStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }
}
