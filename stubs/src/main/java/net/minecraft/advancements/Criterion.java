// Plain stand-in for the host's net.minecraft.advancements.Criterion.
package net.minecraft.advancements;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
}
