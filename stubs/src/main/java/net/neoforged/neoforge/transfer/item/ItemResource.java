// Plain stand-in for the host's net.neoforged.neoforge.transfer.item.ItemResource.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its components, without a count. */
public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public Item getItem() {
        return prototype.getItem();
    }

    public boolean isEmpty() {
        return prototype.isEmpty();
    }

    public int getMaxStackSize() {
        return prototype.getMaxStackSize();
    }

    public ItemStack toStack(int count) {
        return prototype.isEmpty() || count <= 0 ? ItemStack.EMPTY : prototype.copyWithCount(count);
    }

    public boolean matches(ItemStack stack) {
        return ItemStack.isSameItemSameComponents(prototype, stack);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemResource other && ItemStack.isSameItemSameComponents(prototype, other.prototype);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(prototype);
    }

    @Override
    public String toString() {
        return "ItemResource[" + prototype.getItem() + "]";
    }
}
