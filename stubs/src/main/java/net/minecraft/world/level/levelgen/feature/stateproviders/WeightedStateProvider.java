// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.state.BlockState;

/** A state drawn from a weighted list. */
public class WeightedStateProvider extends BlockStateProvider {
    private final WeightedList<BlockState> weightedList;

    public WeightedStateProvider(WeightedList<BlockState> weightedList) {
        if (weightedList.isEmpty()) throw new IllegalArgumentException("WeightedStateProvider with no states");
        this.weightedList = weightedList;
    }

    @Override
    public BlockState getState(RandomSource random, BlockPos pos) {
        return weightedList.getRandom(random).orElseThrow();
    }
}
