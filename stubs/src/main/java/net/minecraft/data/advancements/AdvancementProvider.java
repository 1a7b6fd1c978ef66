// Plain stand-in for the host's net.minecraft.data.advancements.AdvancementProvider.
package net.minecraft.data.advancements;

public class AdvancementProvider {
}
