// Plain stand-in for the host's net.minecraft.advancements.criterion.StartRidingTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws here, unlike Minecraft's trigger.
 */
public class StartRidingTrigger extends SimpleCriterionTrigger<StartRidingTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> playerStartsRiding(EntityPredicate.Builder player) {
            return CriteriaTriggers.START_RIDING_TRIGGER.createCriterion(new TriggerInstance(Optional.of(EntityPredicate.wrap(player))));
        }

    }
}
