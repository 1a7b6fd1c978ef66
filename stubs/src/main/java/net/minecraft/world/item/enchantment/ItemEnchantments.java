// Plain stand-in for the host's net.minecraft.world.item.enchantment.ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** Enchantment levels on a stack, keyed by enchantment holder. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        Integer level = levels.get(enchantment);
        if (level != null) return level;
        // Holders of the same registry entry may be different objects; match by key too.
        var key = enchantment.unwrapKey();
        if (key.isPresent()) {
            for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
                if (e.getKey().is(key.get())) return e.getValue();
            }
        }
        return 0;
    }

    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.keySet().removeIf(h -> h.equals(enchantment) || (enchantment.unwrapKey().isPresent() && h.is(enchantment.unwrapKey().get())));
        if (level > 0) copy.put(enchantment, Math.min(level, 255));
        return new ItemEnchantments(Collections.unmodifiableMap(copy));
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    public int size() {
        return levels.size();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "ItemEnchantments" + levels;
    }
}
