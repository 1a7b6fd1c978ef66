/*
 * A pipe block whose six side flags come from PipeNetwork.connected, checked against the block on
 * that side. On placement every side is worked out from the world, and afterwards each neighbour
 * change recomputes only the side that faces it. The pipe blocks mob pathfinding and lets skylight
 * pass down through it.
 */
package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.machines.pipe.PipeNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.pathfinder.PathComputationType;

/**
 * A pneumatic transport pipe using the vanilla pipe shape. Which sides connect
 * to a neighbour is decided by {@link PipeNetwork}.
 */
public class PneumaticPipeBlock extends PipeBlock {

    public static final MapCodec<PneumaticPipeBlock> CODEC = simpleCodec(PneumaticPipeBlock::new);

    public PneumaticPipeBlock(BlockBehaviour.Properties properties) {
        super(12F, properties);
        // Every side starts unconnected, so a state built from defaultBlockState shows no links
        // until withConnections fills them in.
        BlockState state = stateDefinition.any();
        for (Direction dir : Direction.values())
            state = state.setValue(PROPERTY_BY_DIRECTION.get(dir), false);
        registerDefaultState(state);
    }

    @Override
    protected MapCodec<? extends PipeBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All six direction properties must be registered here, or the setValue calls in the
        // constructor would throw for an unknown property.
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return withConnections(defaultBlockState(), ctx.getLevel(), ctx.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction dir, BlockPos neighbourPos,
                                     BlockState neighbourState, RandomSource random) {
        // The game calls this once for each changed neighbour, so only the side facing it is
        // recomputed and the other five keep their values.
        return withConnection(state, dir, neighbourState);
    }

    private static BlockState withConnection(BlockState state, Direction dir, BlockState neighbour) {
        return state.setValue(PROPERTY_BY_DIRECTION.get(dir), PipeNetwork.connected(state, neighbour, dir));
    }

    private static BlockState withConnections(BlockState state, BlockGetter level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            // Sides are set in Direction.values() order, and each connected call sees the state
            // with the sides already set earlier in this loop.
            state = state.setValue(PROPERTY_BY_DIRECTION.get(dir),
                PipeNetwork.connected(state, level.getBlockState(pos.relative(dir)), dir));
        }
        return state;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never plan a path through or over the pipe.
        return false;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }
}
