package net.eltarix.upfall.content.quantum.cluster;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A cluster of flicker shards growing out of a wall, floor or ceiling. It grows away from its
 * support along {@link #FACING} and only survives while that support stands. While nobody watches
 * it, its {@link FlickerShardClusterBlockEntity} makes it jump to another spot of the wall.
 */
public class FlickerShardClusterBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {

    public static final MapCodec<FlickerShardClusterBlock> CODEC = simpleCodec(FlickerShardClusterBlock::new);

    /** The direction the cluster grows toward; its support is the block on the opposite side. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    /** Height of the cluster away from its support and its inset from the block sides, in pixels. */
    private static final int HEIGHT = 7;
    private static final int INSET = 3;

    /**
     * Each box rests against the support side. UP spans 3 to 13 across and 0 to 7 high on the
     * floor. DOWN hangs from 9 to 16. NORTH grows from the south face, z 9 to 16.
     */
    private static final VoxelShape UP = Block.box(INSET, 0, INSET, 16 - INSET, HEIGHT, 16 - INSET);
    private static final VoxelShape DOWN = Block.box(INSET, 16 - HEIGHT, INSET, 16 - INSET, 16, 16 - INSET);
    private static final VoxelShape NORTH = Block.box(INSET, INSET, 16 - HEIGHT, 16 - INSET, 16 - INSET, 16);
    private static final VoxelShape SOUTH = Block.box(INSET, INSET, 0, 16 - INSET, 16 - INSET, HEIGHT);
    private static final VoxelShape EAST = Block.box(0, INSET, INSET, HEIGHT, 16 - INSET, 16 - INSET);
    private static final VoxelShape WEST = Block.box(16 - HEIGHT, INSET, INSET, 16, 16 - INSET, 16 - INSET);

    public FlickerShardClusterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // By default the cluster stands on a floor and holds no water.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(WATERLOGGED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case UP -> UP;
            case DOWN -> DOWN;
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case EAST -> EAST;
            case WEST -> WEST;
        };
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The support is the block behind the cluster, and its face toward the cluster must be
        // sturdy.
        Direction facing = state.getValue(FACING);
        BlockPos support = pos.relative(facing.getOpposite());
        // For FACING UP the support is the block below, and the face checked is its top.
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Grows out of the clicked face; keeps the water it is placed into.
        BlockState state = defaultBlockState()
                .setValue(FACING, context.getClickedFace())
                .setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
        // Null cancels the placement when the clicked face cannot carry the cluster.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // The water held by a waterlogged cluster is ticked like any water, 5 ticks being water's
        // own flow delay, so it keeps spreading to its neighbours.
        if (state.getValue(WATERLOGGED)) {
            ticks.scheduleTick(pos, Fluids.WATER, 5);
        }
        // Only the loss of the support breaks the cluster off.
        if (direction == state.getValue(FACING).getOpposite() && !state.canSurvive(level, pos)) {
            // A waterlogged cluster that breaks off leaves its water source behind, not air.
            return state.getValue(WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged cluster reports a still source block, not falling water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Horizontal rotations leave UP and DOWN as they are; only wall-mounted clusters turn.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FlickerShardClusterBlockEntity(pos, state);
    }

    /** Only the server ticks the cluster: the observation checks and the jumps run there. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is only given for the cluster's own block entity type; any other type gets
        // null.
        return level.isClientSide() ? null
                : createTickerHelper(type, QuantumBlocks.FLICKER_SHARD_CLUSTER_ENTITY.get(), FlickerShardClusterBlockEntity::serverTick);
    }
}
