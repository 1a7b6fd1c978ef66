package net.eltarix.upfall.content.quantum.pedestal;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The hearth of an incantation. It holds the piece to upgrade like any pedestal; sneaking and
 * using it with an empty hand starts the ritual of its {@link QuantumPedestalBlockEntity}.
 */
public class QuantumPedestalBlock extends PedestalBlock {

    /**
     * Its own codec, so the decoded block is the Quantum Pedestal and not the plain one.
     */
    public static final MapCodec<QuantumPedestalBlock> CODEC = simpleCodec(QuantumPedestalBlock::new);

    public QuantumPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Replaces the plain pedestal entity. The item placing and taking from PedestalBlock still
        // work on it.
        return new QuantumPedestalBlockEntity(pos, state);
    }

    /** Only the server ticks the hearth: the ritual runs there. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives null unless the type is the quantum pedestal entity's type, so
        // no other entity gets this ticker.
        return level.isClientSide() ? null
                : createTickerHelper(type, QuantumBlocks.QUANTUM_PEDESTAL_ENTITY.get(), QuantumPedestalBlockEntity::serverTick);
    }

    /**
     * Sneak-use with an empty main hand starts the incantation. It is an event rather than a block
     * use because a sneaking player holding anything in the off hand (a torch to keep the hearth
     * lit, say) never reaches the block's own use.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // The event fires once per hand. Keeping to the main hand makes one click start at most
        // one attempt.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()
                || !player.getMainHandItem().isEmpty()) {
            return;
        }
        Level level = event.getLevel();
        // Checked before cancelling, so right-clicks on every other block are left alone.
        if (!(level.getBlockState(event.getPos()).getBlock() instanceof QuantumPedestalBlock)) {
            return;
        }
        // Cancelled on both sides so neither the block's use nor the off-hand item runs.
        event.setCanceled(true);
        event.setCancellationResult(UseResults.sided(level));
        // The client stops here; only the server starts the ritual.
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)
                || !(level.getBlockEntity(event.getPos()) instanceof QuantumPedestalBlockEntity pedestal)) {
            return;
        }
        // Null means the ritual started. Otherwise the reason is shown through McPlayers.overlay.
        Component refusal = pedestal.tryStart(serverPlayer);
        if (refusal != null) {
            McPlayers.overlay(player, refusal);
        }
    }
}
