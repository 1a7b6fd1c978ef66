// Plain stand-in for the host's net.minecraft.data.advancements.AdvancementSubProvider.
package net.minecraft.data.advancements;

public interface AdvancementSubProvider {
}
