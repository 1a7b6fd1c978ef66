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
import net.minecraft.world.level.block.entity.BlockEntity;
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

    /**
     * Only the field changes here; the game's method also updates the player's abilities to match.
     */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (this.gameType == gameType) return false;
        this.gameType = gameType;
        return true;
    }

    public boolean isCreative() {
        return gameType.isCreative();
    }

    /**
     * Breaks the block as the player. A survival player makes no progress on a block whose destroy
     * progress is 0 (unbreakable); then NeoForge's break event, which may cancel it, and the block's
     * playerWillDestroy. A creative player just removes it; otherwise the held tool mines it (wears)
     * and the block drops through playerDestroy with the tool as it was, when it needs no correct
     * tool or the tool is correct for it.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (!isCreative() && state.getDestroyProgress(player, level, pos) <= 0.0F) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (isCreative()) return level.removeBlock(pos, false);
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        boolean harvest = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        tool.mineBlock(level, state, pos, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed && harvest) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, used);
        return removed;
    }

    /**
     * The player starts, stops or aborts breaking a block: NeoForge's left-click event first; unless
     * cancelled, a start breaks the block at once in creative and a stop breaks it.
     */
    public void handleBlockBreakAction(BlockPos pos, PlayerInteractEvent.LeftClickBlock.Action action, Direction face) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, action)).isCanceled()) return;
        // Unlike the game, a survival start never breaks a block mined in one tick, and any stop
        // breaks it however briefly it was mined.
        if (action == PlayerInteractEvent.LeftClickBlock.Action.START ? isCreative() : action == PlayerInteractEvent.LeftClickBlock.Action.STOP) {
            destroyBlock(pos);
        }
    }

    /**
     * The item's own use: refused while the item is on the player's cooldown; then NeoForge's
     * right-click-item event, whose cancellation gives the result.
     */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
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
        // The block is tried even while the player sneaks holding an item, unlike the game, which
        // then skips the block.
        InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
        if (result.consumesAction()) return result;
        if (result instanceof InteractionResult.TryEmptyHandInteraction) {
            InteractionResult empty = state.useWithoutItem(level, player, hit);
            if (empty.consumesAction()) return empty;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }
}
