// Plain stand-in for the host's net.minecraft.advancements.criterion.EffectsChangedTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws, and the source entity condition is missing, unlike Minecraft's trigger.
 */
public class EffectsChangedTrigger extends SimpleCriterionTrigger<EffectsChangedTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<MobEffectsPredicate> effects) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> hasEffects(MobEffectsPredicate.Builder effects) {
            return CriteriaTriggers.EFFECTS_CHANGED.createCriterion(new TriggerInstance(Optional.empty(), Optional.of(effects.build())));
        }

    }
}
