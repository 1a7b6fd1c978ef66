package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.machines.pipe.PipeNetwork;
import net.eltarix.upfall.content.machines.pipe.PneumaticPipeEntranceBlockEntity;
import net.eltarix.upfall.content.machines.pipe.PneumaticPipes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The inlet of a pneumatic network: a solid casing, firm to stand on, with its mouth on
 * {@link #FACING}. Pipes join it on the other five sides ({@link PipeNetwork}). Its block entity
 * swallows items at the mouth or fed in by automation, sends them down the route to an exit, and
 * carries sneaking players who stand in the mouth.
 */
public class PneumaticPipeEntranceBlock extends BaseEntityBlock {

    public static final MapCodec<PneumaticPipeEntranceBlock> CODEC = simpleCodec(PneumaticPipeEntranceBlock::new);

    /** The side the mouth opens on; the only side no pipe joins. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public PneumaticPipeEntranceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh entrance has its mouth facing up. FACING is its only property.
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

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The mouth faces the player placing it, as a dispenser's front does.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only horizontal mouths turn. UP and DOWN stay as they are, and the pipes on the other
        // five sides keep their positions relative to the mouth.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn from its block model like any cube.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each entrance gets its own block entity, which holds the items and riders it is
        // carrying.
        return new PneumaticPipeEntranceBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Transit, swallowing and rides are all run by the server.
        return level.isClientSide() ? null
                : createTickerHelper(type, PneumaticPipes.ENTRANCE.get(), PneumaticPipeEntranceBlockEntity::serverTick);
    }
}
