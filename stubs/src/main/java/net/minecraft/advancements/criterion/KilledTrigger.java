// Plain stand-in for the host's net.minecraft.advancements.criterion.KilledTrigger.
package net.minecraft.advancements.criterion;

public class KilledTrigger {
    public static class TriggerInstance {
    }
}
