// Plain stand-in for the host's net.minecraft.advancements.AdvancementType.
package net.minecraft.advancements;

public class AdvancementType {
}
