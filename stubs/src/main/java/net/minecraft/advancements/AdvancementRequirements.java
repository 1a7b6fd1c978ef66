// Plain stand-in for the host's net.minecraft.advancements.AdvancementRequirements.
package net.minecraft.advancements;

public class AdvancementRequirements {
    public static class Strategy {
    }
}
