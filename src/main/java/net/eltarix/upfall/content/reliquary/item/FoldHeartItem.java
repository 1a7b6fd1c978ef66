/*
 * Defines an item that acts like a plain item except for one grey line it adds to its hover
 * tooltip.
 */
package net.eltarix.upfall.content.reliquary.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * The still-turning core of a defeated Fold Warden, its trophy drop.
 */
public class FoldHeartItem extends Item {

    public FoldHeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // The key is resolved from the language files. The flag is never checked, so the line
        // shows even when advanced tooltips are off.
        tooltip.accept(Component.translatable("item.upfall.fold_heart.desc").withStyle(ChatFormatting.GRAY));
    }
}
