package net.eltarix.upfall.content.hamlet.item;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.HamletSounds;
import net.eltarix.upfall.content.hamlet.block.AbstractRopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A coil of rope. Used on {@link AbstractRopeAnchorBlock anchors} to stretch
 * lines between them.
 *
 * Using the coil on an anchor remembers that anchor as the start; using it on a
 * second anchor links the two, consuming rope in proportion to the span. Using
 * it on the start anchor again cancels the pending line.
 */
public class RopeItem extends BlockItem {

    /** How many blocks of span one rope item covers. */
    private static final double BLOCKS_PER_ROPE = 6.0D;

    public RopeItem(final Block block, final Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(final UseOnContext context) {
        final Level level = context.getLevel();
        final BlockPos pos = context.getClickedPos();

        // Anything that is not an anchor is placed as an ordinary block, so the coil still works
        // as a plain block item.
        if (!(level.getBlockState(pos).getBlock() instanceof AbstractRopeAnchorBlock))
            return super.useOn(context);
        // The client only reports success; the link, the rope cost and the stored start are
        // decided on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        final Player player = context.getPlayer();
        final ItemStack stack = context.getItemInHand();
        // The pending start lives on the stack itself, so it travels with this coil and is lost if
        // the coil is used up.
        final BlockPos start = stack.get(HamletItems.ROPE_LINK_START.get());

        // First anchor — remember it on the coil.
        if (start == null || !(level.getBlockState(start).getBlock() instanceof AbstractRopeAnchorBlock)) {
            // A start whose anchor was broken since it was stored is treated like no start at all,
            // and this anchor becomes the new start.
            stack.set(HamletItems.ROPE_LINK_START.get(), pos.immutable());
            message(player, Component.translatable("message.upfall.rope.started"));
            level.playSound(null, pos, HamletSounds.ROPE_TIE.get(), SoundSource.BLOCKS, 0.6F, 1.4F);
            return InteractionResult.CONSUME;
        }

        // Using the start anchor a second time cancels the line and consumes no rope.
        if (start.equals(pos)) {
            stack.remove(HamletItems.ROPE_LINK_START.get());
            message(player, Component.translatable("message.upfall.rope.cancelled"));
            return InteractionResult.CONSUME;
        }

        // The cost is worked out before linking so that a player who is short gets a message and
        // nothing is changed.
        final int cost = rope(level, start, pos);
        // Creative players may link whatever the stack count is; they still pass through consume
        // below.
        final boolean infinite = player != null && player.getAbilities().instabuild;
        if (!infinite && stack.getCount() < cost) {
            message(player, Component.translatable("message.upfall.rope.not_enough", cost));
            return InteractionResult.FAIL;
        }

        // Two anchors that already share a line report LINKED again, but nothing new is tied.
        final boolean tied = level.getBlockEntity(start) instanceof RopeAnchorBlockEntity anchor
                && anchor.isLinkedTo(pos);
        final RopeLines.LinkResult result = RopeLines.link(level, start, pos);
        // Rope is spent and the start cleared only on LINKED, and rope only for a new line; any
        // refusal keeps the start so the player can try another anchor.
        if (result == RopeLines.LinkResult.LINKED) {
            stack.remove(HamletItems.ROPE_LINK_START.get());
            if (!tied) stack.consume(cost, player);
            level.playSound(null, pos, HamletSounds.ROPE_TIE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        // Every outcome, refusals included, is shown through the message key of the result.
        message(player, Component.translatable(result.message()));
        return InteractionResult.CONSUME;
    }

    private static void message(final Player player, final Component text) {
        // With no player, such as a use that is not driven by a player, no message is shown.
        if (player != null) McPlayers.overlay(player, text);
    }

    @Override
    public boolean isFoil(final ItemStack stack) {
        // A coil holding a pending start glints, so it is visible that a line is half made.
        return stack.has(HamletItems.ROPE_LINK_START.get()) || super.isFoil(stack);
    }

    private static Iterable<Component> hoverText(final ItemStack stack) {
        final var tooltip = new java.util.ArrayList<Component>();
        tooltip.add(Component.translatable("item.upfall.rope.desc")
                .withStyle(ChatFormatting.GRAY));
        final BlockPos start = stack.get(HamletItems.ROPE_LINK_START.get());
        if (start != null) {
            tooltip.add(Component.translatable("item.upfall.rope.tied", start.getX(), start.getY(), start.getZ())
                    .withStyle(ChatFormatting.GOLD));
        }
        return tooltip;
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext context,
                                final TooltipDisplay display,
                                final Consumer<Component> tooltip,
                                final TooltipFlag flag) {
        for (final var component : hoverText(stack)) tooltip.accept(component);
    }

    /** Rope items needed to span two anchors — never less than one. */
    private static int rope(final Level level, final BlockPos a, final BlockPos b) {
        // Measured between attach points, not block positions, matching the span that link checks
        // against reach.
        final double span = RopeLines.attachPoint(level, a).distanceTo(RopeLines.attachPoint(level, b));
        // Rounded up per six blocks: a 6.0 span costs 1, a 6.1 span costs 2, and a zero span still
        // costs 1.
        return Math.max(1, (int) Math.ceil(span / BLOCKS_PER_ROPE));
    }
}
