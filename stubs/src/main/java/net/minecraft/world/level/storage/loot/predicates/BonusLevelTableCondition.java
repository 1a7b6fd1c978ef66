// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes with the chance listed for the tool's level of the enchantment (the last one past the end). */
public record BonusLevelTableCondition(Holder<Enchantment> enchantment, List<Float> values) implements LootItemCondition {
    public static LootItemCondition.Builder bonusLevelFlatChance(Holder<Enchantment> enchantment, float... chances) {
        List<Float> values = new ArrayList<>();
        for (float chance : chances) values.add(chance);
        List<Float> fixed = List.copyOf(values);
        return () -> new BonusLevelTableCondition(enchantment, fixed);
    }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
        int level = tool == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(enchantment, tool);
        return context.getRandom().nextFloat() < values.get(Math.min(level, values.size() - 1));
    }
}
