package net.eltarix.upfall.content.chronospire.block;

import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * <p>A seal that is a solid full block while closed. Once opened it has no shape and is not
 * rendered, so it can be walked through.</p>
 */
public class ChronoSealBlock extends Block {

    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public ChronoSealBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    /**
     * Open this seal, with a puff of gilded dust. Does nothing unless the block at
     * {@code pos} is a closed seal.
     *
     * @return true if it actually opened.
     */
    public static boolean open(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Only a closed seal can open, so a second call on the same seal returns false and sends
        // no particles.
        if (!(state.getBlock() instanceof ChronoSealBlock) || state.getValue(OPEN)) return false;
        // UPDATE_ALL also notifies neighbours, so blocks next to the seal see its shape go empty.
        level.setBlock(pos, state.setValue(OPEN, true), Block.UPDATE_ALL);
        // Four particles spread 0.3 blocks each way around the block centre, with speed 0.01.
        level.sendParticles(ModParticles.GILDED_DUST.get(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 4, 0.3, 0.3, 0.3, 0.01);
        return true;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same shape is used for collision, so an open seal stops nothing.
        return state.getValue(OPEN) ? Shapes.empty() : Shapes.block();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return state.getValue(OPEN) ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Faces between two closed seals are hidden.
     */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // A neighbour of any other block type never hides this face.
        if (!adjacentState.is(this)) return false;
        // Open seals are invisible, so hiding a face next to one would leave a hole in the closed
        // seal.
        return !adjacentState.getValue(OPEN) && !state.getValue(OPEN);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes through even a closed seal, so opening or closing it never relights the
        // area.
        return true;
    }
}
