// Plain stand-in for the host's net.minecraft.core.component.predicates.EnchantmentsPredicate.
package net.minecraft.core.component.predicates;

import java.util.List;

import net.minecraft.advancements.criterion.EnchantmentPredicate;

public interface EnchantmentsPredicate extends DataComponentPredicate {
    List<EnchantmentPredicate> enchantments();

    static Enchantments enchantments(List<EnchantmentPredicate> enchantments) {
        return new Enchantments(List.copyOf(enchantments));
    }

    static StoredEnchantments storedEnchantments(List<EnchantmentPredicate> enchantments) {
        return new StoredEnchantments(List.copyOf(enchantments));
    }

    record Enchantments(List<EnchantmentPredicate> enchantments) implements EnchantmentsPredicate {
    }

    record StoredEnchantments(List<EnchantmentPredicate> enchantments) implements EnchantmentsPredicate {
    }
}
