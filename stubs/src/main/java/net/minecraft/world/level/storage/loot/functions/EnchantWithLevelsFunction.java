// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * Enchanting as a table would at the rolled level: one of the server's enchantments in the
 * enchanting table that the item supports (a book takes any), picked by weight, at the highest
 * level whose minimum cost the rolled level reaches (at least I); a book becomes an enchanted book.
 */
public record EnchantWithLevelsFunction(NumberProvider levels) implements LootItemFunction {
    public static LootItemFunction.Builder enchantWithLevels(HolderLookup.Provider registries, NumberProvider levels) {
        return () -> new EnchantWithLevelsFunction(levels);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        // Adds one enchantment at most from the raw level; Minecraft adjusts it by enchantability
        // and may add several.
        int cost = levels.getInt(context);
        List<Holder.Reference<Enchantment>> choices = context.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .listElements().filter(h -> h.is(EnchantmentTags.IN_ENCHANTING_TABLE))
                .filter(h -> stack.is(Items.BOOK) || h.value().isSupportedItem(stack)).toList();
        int total = choices.stream().mapToInt(h -> h.value().getWeight()).sum();
        if (total <= 0) return stack;
        int pick = context.getRandom().nextInt(total);
        for (Holder.Reference<Enchantment> choice : choices) {
            pick -= choice.value().getWeight();
            if (pick >= 0) continue;
            Enchantment enchantment = choice.value();
            int level = enchantment.getMaxLevel();
            while (level > 1 && enchantment.getMinCost(level) > cost) level--;
            return EnchantRandomlyFunction.enchant(stack, choice, level);
        }
        return stack;
    }
}
