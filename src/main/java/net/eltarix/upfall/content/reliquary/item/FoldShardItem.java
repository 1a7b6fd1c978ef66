package net.eltarix.upfall.content.reliquary.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A sliver of folded space, found in the satellite chests and dropped by the Fold Warden. It is
 * what fills a Fold Socket; the socket itself takes it on use (see
 * {@link net.eltarix.upfall.content.reliquary.block.FoldSocketBlock}).
 */
public class FoldShardItem extends Item {

    public FoldShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        // One gray line from the lang key; neither the stack nor the flag is read, so every shard
        // shows the same text.
        tooltip.accept(Component.translatable("item.upfall.fold_shard.desc").withStyle(ChatFormatting.GRAY));
    }
}
