// Plain stand-in for the host's net.minecraft.world.level.block.LanternBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public LanternBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HANGING, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HANGING, WATERLOGGED);
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos,
            net.minecraft.world.phys.shapes.CollisionContext context) {
        // Each shape here is one box covering lantern and top, whereas Minecraft joins a 6-wide
        // body to a narrower 4-wide top.
        return state.getValue(HANGING) ? Block.box(5, 1, 5, 11, 10, 11) : Block.box(5, 0, 5, 11, 9, 11);
    }

    /** Hangs from a block whose bottom holds its centre, or stands on one whose top does. */
    @Override
    protected boolean canSurvive(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) {
        net.minecraft.core.Direction toSupport = state.getValue(HANGING) ? net.minecraft.core.Direction.UP : net.minecraft.core.Direction.DOWN;
        return Block.canSupportCenter(level, pos.relative(toSupport), toSupport.getOpposite());
    }
}
