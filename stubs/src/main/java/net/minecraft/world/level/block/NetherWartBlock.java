// Plain stand-in for the host's net.minecraft.world.level.block.NetherWartBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * No soul sand rule in this stub. In Minecraft nether wart may only be placed on soul sand.
 */
public class NetherWartBlock extends VegetationBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public NetherWartBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < 3; }

    @Override
    protected void randomTick(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 3 && random.nextInt(10) == 0) level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
    }
}
