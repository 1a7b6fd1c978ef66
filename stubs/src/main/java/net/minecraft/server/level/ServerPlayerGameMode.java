// Plain stand-in for the host's net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (this.gameType == gameType) return false;
        this.gameType = gameType;
        return true;
    }

    public boolean isCreative() {
        return gameType.isCreative();
    }

    /** Breaks the block as the player after NeoForge's break event; drops only outside creative. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return false;
        return level.destroyBlock(pos, !isCreative(), player, 512);
    }

    /**
     * The player starts, stops or aborts breaking a block: NeoForge's left-click event first; unless
     * cancelled, a start breaks the block at once in creative and a stop breaks it.
     */
    public void handleBlockBreakAction(BlockPos pos, PlayerInteractEvent.LeftClickBlock.Action action, Direction face) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, action)).isCanceled()) return;
        if (action == PlayerInteractEvent.LeftClickBlock.Action.START ? isCreative() : action == PlayerInteractEvent.LeftClickBlock.Action.STOP) {
            destroyBlock(pos);
        }
    }

    /** The item's own use: NeoForge's right-click-item event first, whose cancellation gives the result. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        return stack.use(level, player, hand);
    }

    /**
     * A use on a block: NeoForge's right-click-block event first, whose cancellation gives the
     * result; then the held item on the block, then the empty hand, then the item's own use on it.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        if (event.isCanceled()) return event.getCancellationResult();
        BlockState state = level.getBlockState(hit.getBlockPos());
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (result.consumesAction()) return result;
        if (result instanceof InteractionResult.TryEmptyHandInteraction) {
            InteractionResult empty = state.useWithoutItem(level, player, hit);
            if (empty.consumesAction()) return empty;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }
}
