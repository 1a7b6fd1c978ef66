package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A hand wheel on a short stem, fitted to whatever it was placed against. {@link #FACING} points
 * from the stem to the wheel, so the support sits on the opposite side; the model is drawn
 * pointing up and turned onto each facing.
 */
public class PipeValveBlock extends Block {
    public static final MapCodec<PipeValveBlock> CODEC = simpleCodec(PipeValveBlock::new);
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** The stem-and-wheel outline for each facing, built once. */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        // Every direction gets an entry, so lookups in SHAPES never return null.
        for (Direction facing : Direction.values()) {
            // The same two elements as the model: a 4x6x4 stem on the support and a 12x2x12 wheel
            // resting on it.
            SHAPES.put(facing, Shapes.or(
                    box(facing, 6, 0, 6, 10, 6, 10),
                    box(facing, 2, 6, 2, 14, 8, 14)));
        }
    }

    public PipeValveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Valves placed without a clicked face stand upright.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * The outline of a stem-and-wheel valve pointing toward {@code facing}: the shape of this block
     * and of every valve drawn on the same model.
     */
    public static VoxelShape shape(Direction facing) {
        // Never null: the static block fills all six facings.
        return SHAPES.get(facing);
    }

    /**
     * Turns a box given for the upright model (y measured from the support) onto {@code facing}:
     * y runs along the facing's axis, from the side opposite the facing.
     */
    private static VoxelShape box(Direction facing, double x1, double y1, double z1,
                                  double x2, double y2, double z2) {
        boolean positive = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        // For a negative facing the stem starts at the far face, so the height is mirrored.
        double lo = positive ? y1 : 16 - y2;
        // For example, facing DOWN: the stem 0..6 becomes 10..16 and the wheel 6..8 becomes 8..10,
        // so the stem hugs the top face.
        double hi = positive ? y2 : 16 - y1;
        // Swapping axes keeps orientation only because every x and z range here is centred (6..10,
        // 2..14). An off-centre box would land mirrored.
        return switch (facing.getAxis()) {
            case Y -> Block.box(x1, lo, z1, x2, hi, z2);
            case Z -> Block.box(x1, z1, lo, x2, z2, hi);
            case X -> Block.box(lo, x1, z1, hi, x2, z2);
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // With no collision override, the same shape also serves as the collision box.
        return shape(state.getValue(FACING));
    }

    /**
     * Clicking a floor gives UP and clicking a wall gives that wall's outward side, so the wheel
     * points back toward the clicker.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stem goes against the face that was clicked, and the wheel points away from it.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /**
     * Horizontal facings turn by the rotation's quarter turns, so NORTH under CLOCKWISE_90 becomes
     * EAST.
     */
    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Structures turn the valve with them; up and down stay as they are.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
}
