package net.eltarix.upfall.content.hamlet.block;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A wooden peg for hand lines. It is braced against the face it was placed on and points away
 * from it ({@link #FACING}); rope lines are tied around the groove between its collar and its
 * cap, at the middle of the block, so a peg holds its lines at the same point whichever way it
 * points.
 */
public class RopeAnchorBlock extends AbstractRopeAnchorBlock {

    /**
     * The codec carries only the block properties; FACING lives in the block state.
     */
    public static final MapCodec<RopeAnchorBlock> CODEC = simpleCodec(RopeAnchorBlock::new);

    /** The way the peg points: away from the face it is braced against. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** Hand lines reach this far, attach point to attach point. */
    private static final double MAX_LENGTH = 24.0D;
    /** A peg holds up to this many lines. */
    private static final int MAX_LINKS = 4;

    /** Post, collar and cap, measured in pixels from the face the peg is braced against. */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        // One shape is built per facing up front, so getShape is a map lookup.
        for (Direction facing : Direction.values()) {
            // The post is 4 px thick (6 to 10) and runs 0 to 10 along the peg. The collar (3 to 7)
            // and the cap (9 to 10) are 6 px thick (5 to 11), leaving the groove at 7 to 9.
            SHAPES.put(facing, Shapes.or(
                    part(facing, 6, 10, 0, 10),
                    part(facing, 5, 11, 3, 7),
                    part(facing, 5, 11, 9, 10)));
        }
    }

    public RopeAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Until placement picks a face, the peg points up.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** A square part {@code from}..{@code to} across, {@code low}..{@code high} along the peg. */
    private static VoxelShape part(Direction facing, double from, double to, double low, double high) {
        // Measured along the facing axis from the braced face; a negative facing counts back
        // from the far side of the block.
        double lo = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE ? low : 16 - high;
        // For example, facing DOWN with low 0 and high 10 gives lo 6 and hi 16, so the post hangs
        // from the top face.
        double hi = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE ? high : 16 - low;
        // The switch covers every Axis, so no default branch is needed.
        return switch (facing.getAxis()) {
            // The across range is the same on the two axes the peg does not run along, which keeps
            // the parts square.
            case X -> Block.box(lo, from, from, hi, to, to);
            case Y -> Block.box(from, lo, from, to, hi, to);
            case Z -> Block.box(from, from, lo, to, to, hi);
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every facing was filled in the static block, so this never returns null.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Braced against the clicked face, pointing out of it.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation leaves UP and DOWN as they are, so only wall-mounted pegs turn.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public Vec3 attachPoint(BlockPos pos, BlockState state) {
        // The groove between collar (up to 7) and cap (from 9) sits at 8 pixels from the braced
        // face: the centre of the block for every facing.
        return Vec3.atCenterOf(pos);
    }

    @Override
    public boolean isZipline() {
        return false;
    }

    @Override
    public double maxLength() {
        // Limits apply attach point to attach point, so a line may be up to 24 blocks long.
        return MAX_LENGTH;
    }

    @Override
    public int maxLinks() {
        return MAX_LINKS;
    }
}
