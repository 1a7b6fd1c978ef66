// Plain stand-in for the host's net.minecraft.world.item.trading.ItemCost.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** An item and count a trade asks for. */
public record ItemCost(Item item, int count) {
    public ItemCost(ItemLike item) {
        this(item.asItem(), 1);
    }

    public ItemCost(ItemLike item, int count) {
        this(item.asItem(), count);
    }

    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    /**
     * Skips the game's component check.
     */
    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}
