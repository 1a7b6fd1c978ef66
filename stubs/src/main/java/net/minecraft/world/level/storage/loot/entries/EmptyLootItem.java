// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.EmptyLootItem.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A choice that makes nothing. */
public class EmptyLootItem extends LootPoolSingletonContainer {
    EmptyLootItem(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
    }

    public static LootPoolSingletonContainer.Builder<?> emptyItem() {
        return new DummyBuilder(EmptyLootItem::new);
    }

    @Override
    public String toString() {
        return "empty";
    }
}
