// Plain stand-in for the host's net.minecraft.advancements.criterion.ContextAwarePredicate.
package net.minecraft.advancements.criterion;

import java.util.List;

/**
 * Holds entity predicates directly, not loot conditions as in Minecraft.
 */
public record ContextAwarePredicate(List<EntityPredicate> conditions) {
    public static ContextAwarePredicate of(EntityPredicate predicate) {
        return new ContextAwarePredicate(List.of(predicate));
    }
}
