// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetComponentsFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** Sets one data component on the stack. */
public final class SetComponentsFunction {
    private SetComponentsFunction() {
    }

    public static <T> LootItemFunction.Builder setComponent(DataComponentType<T> type, T value) {
        return () -> (LootItemFunction) (ItemStack stack, LootContext context) -> {
            stack.set(type, value);
            return stack;
        };
    }
}
