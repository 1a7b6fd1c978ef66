// Plain stand-in for the host's net.minecraft.core.component.predicates.EnchantmentsPredicate.
package net.minecraft.core.component.predicates;

import java.util.List;

import net.minecraft.advancements.criterion.EnchantmentPredicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public interface EnchantmentsPredicate extends DataComponentPredicate {
    List<EnchantmentPredicate> enchantments();

    static Enchantments enchantments(List<EnchantmentPredicate> enchantments) {
        return new Enchantments(List.copyOf(enchantments));
    }

    static StoredEnchantments storedEnchantments(List<EnchantmentPredicate> enchantments) {
        return new StoredEnchantments(List.copyOf(enchantments));
    }

    /** Every enchantment predicate holds for the enchantments the stack carries. */
    default boolean matches(ItemEnchantments carried) {
        return enchantments().stream().allMatch(predicate -> predicate.containedIn(carried));
    }

    record Enchantments(List<EnchantmentPredicate> enchantments) implements EnchantmentsPredicate {
        @Override
        public boolean matches(ItemStack stack) {
            return matches(stack.getEnchantments());
        }
    }

    record StoredEnchantments(List<EnchantmentPredicate> enchantments) implements EnchantmentsPredicate {
        @Override
        public boolean matches(ItemStack stack) {
            return matches(stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY));
        }
    }
}
