// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetNameFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** Sets the stack's custom name or item name. */
public record SetNameFunction(Component name, Target target) implements LootItemFunction {
    public static LootItemFunction.Builder setName(Component name, Target target) {
        return () -> new SetNameFunction(name, target);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        stack.set(target == Target.CUSTOM_NAME ? DataComponents.CUSTOM_NAME : DataComponents.ITEM_NAME, name);
        return stack;
    }

    public enum Target {
        CUSTOM_NAME,
        ITEM_NAME
    }
}
