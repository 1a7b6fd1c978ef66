/*
 * Hanging rope block that stays only where something above it or a sturdy side face holds it, and
 * turns to air once that support goes. Each piece records in END whether rope lies directly below
 * it. END is set on placement and refreshed whenever the block beneath changes, and the collision
 * shape follows it. Using a rope item on any piece walks down the run and adds one piece under the
 * lowest piece, with the walk bounded in length.
 */
package net.eltarix.upfall.content.hamlet.block;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A piece of hanging rope. The bottom-most piece of a vertical run has {@link #END}=true
 * and uses a slightly wider, shorter shape.
 *
 * <p>Using a rope on any piece of a hanging line extends the line downward from the
 * bottom-most piece.
 */
public class RopeBlock extends Block {

    /** Whether this is the bottom-most piece of its hanging line. */
    public static final BooleanProperty END = BooleanProperty.create("end");

    /**
     * Box coordinates are in sixteenths of a block: middle pieces are a 4-wide, full-height cord,
     * and the end piece is 5 wide and raised 2 pixels off the bottom.
     */
    private static final VoxelShape SHAPE = Block.box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape END_SHAPE = Block.box(5.5, 2, 5.5, 10.5, 16, 10.5);

    /** Safety bound on the walk down to the bottom of the line. */
    private static final int MAX_EXTEND = 64;

    public RopeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A lone piece has nothing below it, so the default is END=true; getStateForPlacement
        // recomputes END from the actual neighbour.
        registerDefaultState(stateDefinition.any().setValue(END, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(END);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(END) ? END_SHAPE : SHAPE;
    }

    /** The hang rule: rope, an anchor or a center-supporting block above holds a piece up. */
    public static boolean isSupported(LevelReader level, BlockPos pos) {
        BlockPos above = pos.above();
        BlockState aboveState = level.getBlockState(above);
        // A rope or anchor directly above holds the piece whatever its shape. Any other block
        // above must support its centre from its bottom face.
        if (aboveState.getBlock() instanceof RopeBlock
                || aboveState.getBlock() instanceof AbstractRopeAnchorBlock
                || Block.canSupportCenter(level, above, Direction.DOWN)) {
            return true;
        }
        // Otherwise a sturdy horizontal neighbour face holds the piece.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.relative(side);
            // The face tested is the neighbour's side that faces the rope; for the north
            // neighbour, that is its south face.
            if (level.getBlockState(neighbor).isFaceSturdy(level, neighbor, side.getOpposite())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return isSupported(level, pos);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // A piece placed above existing rope is not the end of the line.
        BlockState state = defaultBlockState().setValue(END,
                !(context.getLevel().getBlockState(context.getClickedPos().below()).getBlock() instanceof RopeBlock));
        // Returning null cancels the placement when the spot has no support.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        return shapeAfterUpdate(state, direction, neighborState, level, pos);
    }

    private static BlockState shapeAfterUpdate(BlockState state, Direction direction,
                                               BlockState neighborState, LevelReader level, BlockPos pos) {
        // Every neighbour update re-runs the hang rule, so removing the block above turns this
        // piece into air. That change updates the piece below in turn, which can clear the rest of
        // the run unless a piece has side support.
        if (!state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        if (direction == Direction.DOWN) {
            // Only a change below affects END. Rope below makes this a middle piece; anything
            // else, air included, makes it the end.
            return state.setValue(END, !(neighborState.getBlock() instanceof RopeBlock));
        }
        return state;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return UseResults.item(interact(stack, state, level, pos, player), level);
    }

    /**
     * Rope in the hand extends the hanging line below its bottom-most piece; anything
     * else passes to the default behaviour.
     */
    private UseResults.Outcome interact(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player) {
        if (!stack.is(asItem())) {
            return UseResults.Outcome.PASS_TO_DEFAULT;
        }
        BlockPos.MutableBlockPos bottom = pos.mutable();
        // The walk stops at the first non-rope cell below or after 64 steps. For a three-piece run
        // clicked at the top, it moves down twice and bottom lands on the lowest piece.
        for (int i = 0; i < MAX_EXTEND && level.getBlockState(bottom.below()).getBlock() instanceof RopeBlock; i++) {
            bottom.move(Direction.DOWN);
        }
        BlockPos target = bottom.below();
        // The use fails outside the build height, or when the cell under the run holds a block
        // that can't be replaced.
        if (!level.isInWorldBounds(target) || !level.getBlockState(target).canBeReplaced()) {
            return UseResults.Outcome.FAIL;
        }
        // Only the server changes the world, plays the sounds and uses up the item; the client
        // skips all of this and just reports the outcome.
        if (!level.isClientSide()) {
            // The new piece takes the default END=true. UPDATE_ALL notifies the old bottom piece,
            // whose updateShape then clears its own END.
            level.setBlock(target, defaultBlockState(), Block.UPDATE_ALL);
            level.playSound(null, target, getSoundType(state, level, target, player).getPlaceSound(),
                    SoundSource.BLOCKS, 1f, 1f);
            level.playSound(null, target, HamletSounds.ROPE_TIE.get(), SoundSource.BLOCKS, 0.5f, 1.2f);
            level.gameEvent(player, GameEvent.BLOCK_PLACE, target);
            stack.consume(1, player);
        }
        return UseResults.Outcome.SIDED_SUCCESS;
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Returning false for every pathfinding type keeps mobs from routing through rope cells.
        return false;
    }
}
