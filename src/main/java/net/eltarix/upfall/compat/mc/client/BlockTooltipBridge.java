package net.eltarix.upfall.compat.mc.client;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.TooltipSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds a {@link TooltipSource} block's hover text to its BlockItem's tooltip, inserted right after
 * the item name (or at the start when the tooltip is empty).
 */
@EventBusSubscriber(modid = "upfall", value = Dist.CLIENT)
public final class BlockTooltipBridge {

    private BlockTooltipBridge() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Non-block items and blocks that are not a TooltipSource leave the tooltip untouched.
        if (!(stack.getItem() instanceof BlockItem blockItem)) return;
        if (!(blockItem.getBlock() instanceof TooltipSource source)) return;
        List<Component> lines = new ArrayList<>();
        // Lines are collected first so they can be spliced in as one block rather than appended
        // after any advanced or modded lines.
        source.hoverText(stack, event.getContext(), lines::add, event.getFlags());
        List<Component> tooltip = event.getToolTip();
        // Index 1 puts the block's lines after the item name; Math.min drops it to 0 when the
        // tooltip is empty, since addAll at index 1 on an empty list would throw.
        tooltip.addAll(Math.min(1, tooltip.size()), lines);
    }
}
