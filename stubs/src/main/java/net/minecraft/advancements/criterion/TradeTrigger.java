// Plain stand-in for the host's net.minecraft.advancements.criterion.TradeTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

/**
 * Unlike the public class, this stub has no trigger method.
 */
public class TradeTrigger extends SimpleCriterionTrigger<TradeTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<ContextAwarePredicate> villager, Optional<ItemPredicate> item) implements SimpleCriterionTrigger.SimpleInstance {
    }
}
