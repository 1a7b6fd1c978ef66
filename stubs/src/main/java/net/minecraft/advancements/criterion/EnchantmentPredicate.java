// Plain stand-in for the host's net.minecraft.advancements.criterion.EnchantmentPredicate.
package net.minecraft.advancements.criterion;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public record EnchantmentPredicate(Optional<HolderSet<Enchantment>> enchantments, MinMaxBounds.Ints level) {
    public EnchantmentPredicate(HolderSet<Enchantment> enchantments, MinMaxBounds.Ints level) {
        this(Optional.of(enchantments), level);
    }

    /** One of the named enchantments (by key; any when none are named) is carried at a level within the bounds. */
    public boolean containedIn(ItemEnchantments carried) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : carried.entrySet()) {
            boolean named = enchantments.isEmpty() || enchantments.get().stream()
                    .anyMatch(h -> h.equals(entry.getKey()) || h.unwrapKey().isPresent() && entry.getKey().is(h.unwrapKey().get()));
            if (named && level.matches(entry.getValue())) return true;
        }
        return false;
    }
}
