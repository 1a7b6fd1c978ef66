// Plain stand-in for the host's net.minecraft.advancements.criterion.InventoryChangeTrigger.
package net.minecraft.advancements.criterion;

public class InventoryChangeTrigger {
    public static class TriggerInstance {
    }
}
