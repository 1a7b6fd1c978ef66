// Plain stand-in for the host's net.minecraft.advancements.criterion.DataComponentMatchers.
package net.minecraft.advancements.criterion;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.world.item.ItemStack;

/**
 * Only partial predicates are kept; Minecraft's record also has an exact-components part that its
 * test checks too.
 */
public record DataComponentMatchers(Map<DataComponentPredicate.Type<?>, DataComponentPredicate> partial) {
    public static final DataComponentMatchers ANY = new DataComponentMatchers(Map.of());

    /** Every partial predicate matches the stack. */
    public boolean test(ItemStack stack) {
        return partial.values().stream().allMatch(predicate -> predicate.matches(stack));
    }

    public static class Builder {
        private final Map<DataComponentPredicate.Type<?>, DataComponentPredicate> partial = new LinkedHashMap<>();

        public static Builder components() {
            return new Builder();
        }

        public <T extends DataComponentPredicate> Builder partial(DataComponentPredicate.Type<T> type, T predicate) {
            partial.put(type, predicate);
            return this;
        }

        public DataComponentMatchers build() {
            return new DataComponentMatchers(Map.copyOf(partial));
        }
    }
}
