// Plain stand-in for the host's net.minecraft.advancements.criterion.EnchantmentPredicate.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.enchantment.Enchantment;

public record EnchantmentPredicate(Optional<HolderSet<Enchantment>> enchantments, MinMaxBounds.Ints level) {
    public EnchantmentPredicate(HolderSet<Enchantment> enchantments, MinMaxBounds.Ints level) {
        this(Optional.of(enchantments), level);
    }
}
