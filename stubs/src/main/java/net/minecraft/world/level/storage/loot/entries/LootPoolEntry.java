// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootPoolEntry.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** One weighted choice of a pool roll. */
public interface LootPoolEntry {
    int getWeight(float luck);

    void createItemStack(Consumer<ItemStack> output, LootContext context);
}
