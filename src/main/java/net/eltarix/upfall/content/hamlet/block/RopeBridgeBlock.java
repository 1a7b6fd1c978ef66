package net.eltarix.upfall.content.hamlet.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * One cell of a sagging rope bridge: a deck of slats that sits at one of four heights within
 * the block ({@link #LEVEL}), so a run of cells can follow a smooth curve. The deck's walking
 * surface is (4·LEVEL + 2)/16 above the block's base; the slats run along {@link #AXIS}.
 */
public class RopeBridgeBlock extends Block {

    public static final MapCodec<RopeBridgeBlock> CODEC = simpleCodec(RopeBridgeBlock::new);

    /** Deck height within the block, in steps of four pixels. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 3);
    /** The way the bridge runs: X or Z. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /** Deck thickness and the height step between levels, in pixels. */
    private static final int DECK = 2;
    private static final int STEP = 4;

    /** The deck alone; the hand-rope rails do not block. Indexed by level. */
    private static final VoxelShape[] SHAPES = new VoxelShape[4];

    static {
        // Level 3 spans pixels 12 to 14, so every deck stays inside its block and never reaches
        // the top face.
        for (int level = 0; level < SHAPES.length; level++)
            SHAPES[level] = Block.box(0, level * STEP, 0, 16, level * STEP + DECK, 16);
    }

    public RopeBridgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // These defaults are also what placement gives on a floor when no player is known.
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0).setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, AXIS);
    }

    /** Walking surface of a deck at {@code level}, above its block's base. */
    private static double top(int level) {
        // Level 0 gives 2/16 = 0.125 and level 3 gives 14/16 = 0.875.
        return (STEP * level + DECK) / 16.0D;
    }

    /**
     * The nearest deck surface a bridge cell can give to {@code surface}, counted in
     * quarter-block steps from the lowest deck of block 0.
     */
    private static int nearestStep(double surface) {
        // Math.round rounds halves up. A surface of 1.0 gives (1.0 - 0.125) · 4 = 3.5, which
        // rounds to step 4: block 1, level 0, surface 1.125. Negative surfaces give negative
        // steps, and floorDiv keeps them in the right block.
        return (int) Math.round((surface - top(0)) * 16.0D / STEP);
    }

    /** The block a deck belongs in to put its surface as close as possible to {@code surface}. */
    public static int blockYFor(double surface) {
        // Four levels per block: steps 0..3 are in block 0, 4..7 in block 1, and so on.
        return Math.floorDiv(nearestStep(surface), 4);
    }

    /**
     * The deck for the cell at {@code blockY} whose surface comes closest to {@code surface},
     * running along {@code axis}.
     */
    public BlockState deckAt(Direction.Axis axis, double surface, int blockY) {
        // Subtracting blockY puts the surface in this block's frame. The clamp handles a cell
        // whose blockY is not blockYFor(surface): its deck goes to the nearest end. For example,
        // surface 1.0 with blockY 0 gives step 4, clamped to level 3 (surface 0.875).
        int level = Mth.clamp(nearestStep(surface - blockY), 0, 3);
        return defaultBlockState().setValue(AXIS, axis).setValue(LEVEL, level);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES[state.getValue(LEVEL)];
    }

    /**
     * Runs the way the placer faces. Placed on a floor it lies low, hung under a ceiling it sits
     * high, and against a side it takes the height that was clicked.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        int level;
        if (face == Direction.UP) {
            level = 0;
        } else if (face == Direction.DOWN) {
            level = 3;
        } else {
            // The height of the click within the block, normally 0 to 1.
            double y = context.getClickLocation().y - context.getClickedPos().getY();
            // Each quarter of the face maps to one level. The clamp catches a click exactly on the
            // top edge (1.0 gives 4) and anything outside the block.
            level = Mth.clamp((int) Math.floor(y * 4.0D), 0, 3);
        }
        Direction.Axis axis = Direction.Axis.X;
        if (context.getPlayer() != null) {
            Vec3 look = context.getPlayer().getLookAngle();
            // A look exactly diagonal goes to X.
            axis = Math.abs(look.x) >= Math.abs(look.z) ? Direction.Axis.X : Direction.Axis.Z;
        }
        return defaultBlockState().setValue(AXIS, axis).setValue(LEVEL, level);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // A quarter turn swaps the axis; a half turn keeps it.
        return switch (rotation) {
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> state.setValue(AXIS,
                    state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            // NONE and CLOCKWISE_180 leave the state unchanged.
            default -> state;
        };
    }
}
