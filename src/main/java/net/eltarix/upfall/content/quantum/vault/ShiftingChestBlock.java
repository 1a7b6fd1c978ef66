/*
 * Opens the Shifting Vault's chest and keeps its facing, while its contents live in
 * ShiftingChestBlockEntity. A use runs on both sides, but only the server opens the menu and fires
 * the vault-opened trigger. Scheduled ticks pass to the block entity, which recounts who still has
 * the chest open.
 */
package net.eltarix.upfall.content.quantum.vault;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.quantum.QuantumTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The chest of a Shifting Vault. It opens like a single chest; its {@link ShiftingChestBlockEntity}
 * carries the contents from spot to spot whenever the vault core makes it jump. Its front faces
 * {@link #FACING}.
 */
public class ShiftingChestBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone; the facing lives in the block
     * state.
     */
    public static final MapCodec<ShiftingChestBlock> CODEC = simpleCodec(ShiftingChestBlock::new);
    /**
     * The vanilla horizontal facing, so the chest only ever faces one of four directions.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ShiftingChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A state made without a placement context, such as the default one, faces north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be registered here, or setting it in the constructor and in placement
        // would fail.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player placing it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // The facing turns with the structure; for example, CLOCKWISE_90 turns a north-facing
        // chest to east.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each chest block gets its own entity, which holds the 27 slots or the loot table not yet
        // rolled.
        return new ShiftingChestBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server opens the menu; the client just reports the use.
        if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof ShiftingChestBlockEntity chest) {
            // The block entity is the menu provider, so the menu shows this chest's own container.
            player.openMenu(chest);
            // The trigger takes a ServerPlayer, so other players open the menu without firing it.
            if (player instanceof ServerPlayer serverPlayer) {
                QuantumTriggers.VAULT_OPENED.get().trigger(serverPlayer);
            }
        }
        // Returned even when no chest entity was found, so a click on the block is never passed on
        // to the held item.
        return UseResults.sided(level);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Scheduled by the openers counter while the chest is open: drops players who walked away.
        if (level.getBlockEntity(pos) instanceof ShiftingChestBlockEntity chest) {
            // The entity ignores this tick once it has been removed.
            chest.recheckOpen();
        }
    }
}
