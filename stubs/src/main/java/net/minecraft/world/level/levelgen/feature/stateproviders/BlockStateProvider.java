// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public abstract BlockState getState(RandomSource random, BlockPos pos);

    public static BlockStateProvider simple(BlockState state) {
        return new Simple(state);
    }

    public static BlockStateProvider simple(Block block) {
        return simple(block.defaultBlockState());
    }

    /** Always the one state. */
    static final class Simple extends BlockStateProvider {
        private final BlockState state;

        Simple(BlockState state) {
            this.state = state;
        }

        @Override
        public BlockState getState(RandomSource random, BlockPos pos) {
            return state;
        }
    }
}
