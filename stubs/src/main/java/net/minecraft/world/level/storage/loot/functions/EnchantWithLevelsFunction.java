// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Enchanting at a level; the plain host has no enchanting table logic, so the stack stays as it is. */
public record EnchantWithLevelsFunction(NumberProvider levels) implements LootItemFunction {
    public static LootItemFunction.Builder enchantWithLevels(HolderLookup.Provider registries, NumberProvider levels) {
        return () -> new EnchantWithLevelsFunction(levels);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        return stack;
    }
}
