// Plain stand-in for the host's net.minecraft.advancements.criterion.TradeTrigger.
package net.minecraft.advancements.criterion;

public class TradeTrigger {
    public static class TriggerInstance {
    }
}
