package net.eltarix.upfall.compat.mc;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * A destination that item stacks can be poured into.
 */
public interface ItemSink {

    /** Whether the sink takes {@code item} at all. */
    boolean valid(ItemStack item);

    /** How many of {@code item} still fit in the sink. */
    int acceptable(ItemStack item, List<ItemStack> pending);

    /** Pour {@code items} in. */
    void accept(ItemStack items);
}
