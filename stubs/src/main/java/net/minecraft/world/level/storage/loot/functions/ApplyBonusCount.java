// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ApplyBonusCount.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;

/** A fortune-style bonus; the plain host reads no enchantment levels from the tool, so the count stays. */
public record ApplyBonusCount(Holder<Enchantment> enchantment, String formula) implements LootItemFunction {
    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) {
        return () -> new ApplyBonusCount(enchantment, "ore_drops");
    }

    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment) {
        return () -> new ApplyBonusCount(enchantment, "uniform_bonus_count");
    }

    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment, int multiplier) {
        return () -> new ApplyBonusCount(enchantment, "uniform_bonus_count");
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        return stack;
    }
}
