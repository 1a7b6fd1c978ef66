// Plain stand-in for the host's net.minecraft.advancements.criterion.EnchantedItemTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws and enchantedItem() is absent, unlike Minecraft.
 */
public class EnchantedItemTrigger extends SimpleCriterionTrigger<EnchantedItemTrigger.TriggerInstance> {
    public record TriggerInstance(Optional<ContextAwarePredicate> player, Optional<ItemPredicate> item, MinMaxBounds.Ints levels) implements SimpleCriterionTrigger.SimpleInstance {

    }
}
