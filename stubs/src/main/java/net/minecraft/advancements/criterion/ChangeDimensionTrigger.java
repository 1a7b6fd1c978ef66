// Plain stand-in for the host's net.minecraft.advancements.criterion.ChangeDimensionTrigger.
package net.minecraft.advancements.criterion;

public class ChangeDimensionTrigger {
    public static class TriggerInstance {
    }
}
