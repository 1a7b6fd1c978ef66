// Plain stand-in for the host's net.minecraft.advancements.criterion.PlayerTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws here, and no method fires the trigger, unlike Minecraft.
 */
public class PlayerTrigger extends SimpleCriterionTrigger<PlayerTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> located(LocationPredicate.Builder location) {
            return located(EntityPredicate.Builder.entity().located(location));
        }

        public static Criterion<TriggerInstance> located(EntityPredicate.Builder player) {
            return CriteriaTriggers.LOCATION.createCriterion(new TriggerInstance(Optional.of(EntityPredicate.wrap(player))));
        }

    }
}
