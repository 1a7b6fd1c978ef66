// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ApplyBonusCount.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * A fortune-style bonus from the tool's level of the enchantment: "ore_drops" multiplies the count
 * by 1 to level + 1 (1 more likely), "uniform_bonus_count" adds 0 to multiplier x level.
 */
public record ApplyBonusCount(Holder<Enchantment> enchantment, String formula, int multiplier) implements LootItemFunction {
    public static LootItemFunction.Builder addOreBonusCount(Holder<Enchantment> enchantment) {
        return () -> new ApplyBonusCount(enchantment, "ore_drops", 1);
    }

    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment) {
        return addUniformBonusCount(enchantment, 1);
    }

    public static LootItemFunction.Builder addUniformBonusCount(Holder<Enchantment> enchantment, int multiplier) {
        return () -> new ApplyBonusCount(enchantment, "uniform_bonus_count", multiplier);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
        int level = tool == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(enchantment, tool);
        if (level <= 0) return stack;
        // Only ore_drops is checked by name, and any other formula string takes the uniform
        // branch; Minecraft also has a binomial bonus formula, which this stub lacks.
        if (formula.equals("ore_drops")) {
            stack.setCount(stack.getCount() * (Math.max(context.getRandom().nextInt(level + 2) - 1, 0) + 1));
        } else {
            stack.setCount(stack.getCount() + context.getRandom().nextInt(multiplier * level + 1));
        }
        return stack;
    }
}
