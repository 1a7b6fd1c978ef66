// Plain stand-in for the host's net.minecraft.advancements.criterion.TradeTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

public class TradeTrigger extends SimpleCriterionTrigger<TradeTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<ContextAwarePredicate> villager, Optional<ItemPredicate> item) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> tradedWithVillager(EntityPredicate.Builder villager) {
            return CriteriaTriggers.TRADE.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(EntityPredicate.wrap(villager)), Optional.empty()));
        }

    }
}
