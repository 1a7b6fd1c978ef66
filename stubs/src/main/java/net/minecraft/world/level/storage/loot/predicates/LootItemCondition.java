// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.LootItemCondition.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A test on a loot roll. */
public interface LootItemCondition extends Predicate<LootContext> {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();

        /** Passes when this one fails. */
        default Builder invert() {
            return () -> new Inverted(build());
        }

        /** Passes when this one or the other passes. */
        default Builder or(Builder other) {
            return () -> new AnyOf(List.of(build(), other.build()));
        }
    }

    /** Passes when its term fails. */
    record Inverted(LootItemCondition term) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return !term.test(context);
        }
    }

    /** Passes when any of its terms passes. */
    record AnyOf(List<LootItemCondition> terms) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return terms.stream().anyMatch(term -> term.test(context));
        }
    }
}
