// Plain stand-in for the host's net.minecraft.advancements.criterion.EnchantedItemTrigger.
package net.minecraft.advancements.criterion;

public class EnchantedItemTrigger {
    public static class TriggerInstance {
    }
}
