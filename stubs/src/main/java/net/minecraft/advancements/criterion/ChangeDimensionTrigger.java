// Plain stand-in for the host's net.minecraft.advancements.criterion.ChangeDimensionTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws here, and no method fires the trigger, unlike Minecraft's class.
 */
public class ChangeDimensionTrigger extends SimpleCriterionTrigger<ChangeDimensionTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<ResourceKey<Level>> from, Optional<ResourceKey<Level>> to) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> changedDimensionTo(ResourceKey<Level> to) {
            return CriteriaTriggers.CHANGED_DIMENSION.createCriterion(new TriggerInstance(Optional.empty(), Optional.empty(), Optional.of(to)));
        }

    }
}
