// Plain stand-in for the host's net.minecraft.advancements.criterion.StartRidingTrigger.
package net.minecraft.advancements.criterion;

public class StartRidingTrigger {
    public static class TriggerInstance {
    }
}
