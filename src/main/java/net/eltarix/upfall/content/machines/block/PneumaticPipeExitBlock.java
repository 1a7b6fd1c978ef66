package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.machines.pipe.PipeNetwork;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The outlet of a pneumatic network: a solid casing, firm to stand on, whose mouth on
 * {@link #FACING} hands items to the block in front or pops them out, and ejects travelling
 * players. Pipes join it on the other five sides ({@link PipeNetwork}); the entrance does the
 * routing, so the exit keeps no state of its own.
 */
public class PneumaticPipeExitBlock extends Block {

    /**
     * This is a plain Block with no block entity; all it keeps is FACING.
     */
    public static final MapCodec<PneumaticPipeExitBlock> CODEC = simpleCodec(PneumaticPipeExitBlock::new);

    /** The side the mouth opens on; the only side no pipe joins. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public PneumaticPipeExitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh exit has its mouth facing up, just as the entrance does.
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

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The mouth faces the player placing it, as a dispenser's front does.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Vertical mouths stay as they are; only horizontal ones turn.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
}
