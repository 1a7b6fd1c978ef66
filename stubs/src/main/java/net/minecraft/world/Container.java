// Plain stand-in for the host's net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.item.ItemStack;

/** Indexed item slots. */
public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    void clearContent();

    /** A user starts looking into the container (a menu over it opens); nothing by default. */
    default void startOpen(ContainerUser user) {
    }

    /** A user stops looking into the container (the menu closes); nothing by default. */
    default void stopOpen(ContainerUser user) {
    }

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    default int countItem(net.minecraft.world.item.Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }
}
