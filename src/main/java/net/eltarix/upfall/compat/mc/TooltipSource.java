package net.eltarix.upfall.compat.mc;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The tooltip contract for upfall item content: lines are emitted through a
 * consumer, so call sites don't depend on the version's own tooltip hook.
 */
public interface TooltipSource {
    /**
     * Lines go to the consumer in call order. Adding none leaves the tooltip unchanged.
     */
    void hoverText(ItemStack stack, Item.TooltipContext context,
                   Consumer<Component> lines, TooltipFlag flag);
}
