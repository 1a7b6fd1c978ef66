// Plain stand-in for the host's net.minecraft.advancements.criterion.EffectsChangedTrigger.
package net.minecraft.advancements.criterion;

public class EffectsChangedTrigger {
    public static class TriggerInstance {
    }
}
