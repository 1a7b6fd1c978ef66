// Plain stand-in for the host's net.minecraft.advancements.criterion.PlayerTrigger.
package net.minecraft.advancements.criterion;

public class PlayerTrigger {
    public static class TriggerInstance {
    }
}
