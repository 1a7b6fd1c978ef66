package net.eltarix.upfall.content.engine.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The stalled engine's drain regulator, its front on {@link #FACING}. It watches its drain valves
 * and, once all are open, drains the stagnant mist from the vault ({@link DrainRegulatorBlockEntity})
 * and turns {@link #DRAINED}. Until then it cannot be broken. Using it reports how many valves are
 * open.
 */
public class DrainRegulatorBlock extends BaseEntityBlock {

    /**
     * The codec carries only the block properties; FACING and DRAINED live in the block state.
     */
    public static final MapCodec<DrainRegulatorBlock> CODEC = simpleCodec(DrainRegulatorBlock::new);

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Set once the vault has been drained; the regulator stays idle and breakable from then on. */
    public static final BooleanProperty DRAINED = BooleanProperty.create("drained");

    public DrainRegulatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new regulator faces north and is still sealed, so it starts unbreakable.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(DRAINED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls in the constructor would
        // throw.
        builder.add(FACING, DRAINED);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; DRAINED is unaffected by rotation.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    /**
     * Zero progress means survival mining never finishes. Creative breaking does not go through
     * destroy progress.
     */
    @Override
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Sealed, the regulator holds like bedrock, so the vault cannot be reached by breaking it
        // out; once drained it mines like the metal it is.
        return state.getValue(DRAINED) ? super.getDestroyProgress(state, player, level, pos) : 0f;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof DrainRegulatorBlockEntity regulator) {
            // Once drained, the status no longer counts valves. Until then it reports open valves
            // out of the regulator's total, for example 2 of 3.
            Component status = state.getValue(DRAINED)
                    ? Component.translatable("message.upfall.drain_regulator.drained")
                    : Component.translatable("message.upfall.drain_regulator.status",
                            regulator.openValves(level), regulator.valveCount());
            // Sent to the using player only, as an overlay message.
            McPlayers.overlay(player, status);
        }
        return UseResults.sided(level);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn from its block model like any cube.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each regulator gets its own entity, which holds its valves and does the draining.
        return new DrainRegulatorBlockEntity(pos, state);
    }

    /**
     * createTickerHelper gives no ticker for any block entity type other than
     * DRAIN_REGULATOR_ENTITY.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Only the server checks valves and removes mist.
        return level.isClientSide() ? null
                : createTickerHelper(type, EngineBlocks.DRAIN_REGULATOR_ENTITY.get(), DrainRegulatorBlockEntity::serverTick);
    }
}
