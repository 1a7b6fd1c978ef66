// Plain stand-in for the host's net.minecraft.advancements.criterion.KilledTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws, and there is no killing-blow condition, unlike Minecraft.
 */
public class KilledTrigger extends SimpleCriterionTrigger<KilledTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<ContextAwarePredicate> entityPredicate) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> playerKilledEntity(EntityPredicate.Builder entity) {
            return CriteriaTriggers.PLAYER_KILLED_ENTITY.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(EntityPredicate.wrap(entity))));
        }

    }
}
