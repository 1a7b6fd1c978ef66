// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.LootItemCondition.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A test on a loot roll. */
public interface LootItemCondition extends Predicate<LootContext> {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();

        /** Passes when this one fails. */
        default Builder invert() {
            return () -> {
                LootItemCondition condition = build();
                return context -> !condition.test(context);
            };
        }

        /** Passes when this one or the other passes. */
        default Builder or(Builder other) {
            return () -> {
                LootItemCondition first = build(), second = other.build();
                return context -> first.test(context) || second.test(context);
            };
        }
    }
}
