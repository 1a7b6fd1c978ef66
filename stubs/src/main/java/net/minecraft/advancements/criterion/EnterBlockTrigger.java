// Plain stand-in for the host's net.minecraft.advancements.criterion.EnterBlockTrigger.
package net.minecraft.advancements.criterion;

public class EnterBlockTrigger {
    public static class TriggerInstance {
    }
}
