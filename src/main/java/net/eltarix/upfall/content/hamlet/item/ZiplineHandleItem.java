package net.eltarix.upfall.content.hamlet.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A grip for riding ziplines. Used on a {@link ZiplineAnchorBlock zipline anchor} it rides the
 * line from that post; used anywhere else it latches onto the line nearest the hands. The outcome
 * is shown above the hotbar. Sneaking lets go, as with any ride.
 */
public class ZiplineHandleItem extends Item {

    public ZiplineHandleItem(Properties properties) {
        super(properties);
    }

    /** On a zipline anchor: ride from that post. On anything else the use falls through to {@link #use}. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // With no player there is no one to carry. A click on any block other than an anchor
        // passes, so the same click can go on to use() and latch onto the nearest line.
        if (player == null || !(level.getBlockState(pos).getBlock() instanceof ZiplineAnchorBlock))
            return InteractionResult.PASS;
        // The ride is started and judged on the server; the client only swings the hand.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Only the server reaches this line, so the ride and its message come from the server's
        // judgement.
        return show(player, ZiplinePulley.rideFromAnchor(player, pos), level);
    }

    /** Anywhere else: latch onto the nearest line within reach of the hands. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client does not try the latch. Whether a line was within reach is known only once
        // the server runs latchNearest.
        if (level.isClientSide()) return UseResults.hold(UseResults.Held.sidedSuccess(stack), level);
        return show(player, ZiplinePulley.latchNearest(player), level);
    }

    /** Tells the player how the attempt went; only a started ride counts as a success. */
    private static InteractionResult show(Player player, ZiplinePulley.Result result, Level level) {
        // Every result gets a message, failures included, so a use that did nothing still tells
        // the player why.
        McPlayers.overlay(player, Component.translatable(result.message()));
        // Any result other than STARTED returns FAIL, even one that did something short of a ride.
        return result == ZiplinePulley.Result.STARTED
                ? UseResults.plain(UseResults.Outcome.SUCCESS, level)
                : InteractionResult.FAIL;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upfall.zipline_handle.desc").withStyle(ChatFormatting.GRAY));
    }
}
