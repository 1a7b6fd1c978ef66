// Plain stand-in for the host's net.minecraft.core.component.predicates.DataComponentPredicates.
package net.minecraft.core.component.predicates;

public class DataComponentPredicates {
    /**
     * Bare names here; the host's types carry codecs.
     */
    public static final DataComponentPredicate.Type<EnchantmentsPredicate.Enchantments> ENCHANTMENTS =
            new DataComponentPredicate.Type<>("minecraft:enchantments");
    public static final DataComponentPredicate.Type<EnchantmentsPredicate.StoredEnchantments> STORED_ENCHANTMENTS =
            new DataComponentPredicate.Type<>("minecraft:stored_enchantments");
}
