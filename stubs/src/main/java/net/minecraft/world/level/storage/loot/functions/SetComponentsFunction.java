// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetComponentsFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** Sets one data component on the stack. */
public record SetComponentsFunction<T>(DataComponentType<T> component, T value) implements LootItemFunction {
    public static <T> LootItemFunction.Builder setComponent(DataComponentType<T> type, T value) {
        return () -> new SetComponentsFunction<>(type, value);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        stack.set(component, value);
        return stack;
    }
}
