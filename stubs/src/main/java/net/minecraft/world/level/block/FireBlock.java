// Plain stand-in for the host's net.minecraft.world.level.block.FireBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FireBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;

    public FireBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    private final java.util.Map<Block, Integer> igniteOdds = new java.util.HashMap<>();
    private final java.util.Map<Block, Integer> burnOdds = new java.util.HashMap<>();

    public void setFlammable(Block block, int encouragement, int flammability) {
        igniteOdds.put(block, encouragement);
        burnOdds.put(block, flammability);
    }

    /**
     * The real FireBlock gives 0 for a waterlogged state; this one looks only at the block.
     */
    public int getIgniteOdds(BlockState state) { return igniteOdds.getOrDefault(state.getBlock(), 0); }

    public int getBurnOdds(BlockState state) { return burnOdds.getOrDefault(state.getBlock(), 0); }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos,
            net.minecraft.world.phys.shapes.CollisionContext context) {
        return Block.box(0, 0, 0, 16, 1, 16);
    }
}
