// Plain stand-in for the host's net.minecraft.advancements.criterion.InventoryChangeTrigger.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.world.level.ItemLike;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriteriaTriggers;

/**
 * codec() throws here, unlike Minecraft's trigger.
 */
public class InventoryChangeTrigger extends SimpleCriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    /**
     * No slots bounds here, which Minecraft's instance also checks.
     */
    public record TriggerInstance(Optional<ContextAwarePredicate> player, java.util.List<ItemPredicate> items) implements SimpleCriterionTrigger.SimpleInstance {

        public static Criterion<TriggerInstance> hasItems(ItemPredicate.Builder... items) {
            return hasItems(java.util.Arrays.stream(items).map(ItemPredicate.Builder::build).toArray(ItemPredicate[]::new));
        }

        public static Criterion<TriggerInstance> hasItems(ItemPredicate... items) {
            return CriteriaTriggers.INVENTORY_CHANGED.createCriterion(new TriggerInstance(Optional.empty(), java.util.List.of(items)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return hasItems(java.util.Arrays.stream(items)
                    .map(i -> ItemPredicate.Builder.item().of(null, i).build()).toArray(ItemPredicate[]::new));
        }

    }
}
