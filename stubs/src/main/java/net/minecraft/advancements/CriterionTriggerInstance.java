// Plain stand-in for the host's net.minecraft.advancements.CriterionTriggerInstance.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
