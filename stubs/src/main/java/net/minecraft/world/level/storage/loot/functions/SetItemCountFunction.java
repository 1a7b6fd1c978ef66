// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Sets the count (or adds to it), capped at the stack size. */
public record SetItemCountFunction(NumberProvider value, boolean add) implements LootItemFunction {
    public static LootItemFunction.Builder setCount(NumberProvider value) {
        return () -> new SetItemCountFunction(value, false);
    }

    public static LootItemFunction.Builder setCount(NumberProvider value, boolean add) {
        return () -> new SetItemCountFunction(value, add);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        int base = add ? stack.getCount() : 0;
        // Capped here; Minecraft keeps the full count and splits oversize stacks.
        stack.setCount(Math.min(stack.getMaxStackSize(), base + value.getInt(context)));
        return stack;
    }
}
