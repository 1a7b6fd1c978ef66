// Plain stand-in for the host's net.minecraft.data.loot.LootTableSubProvider.
package net.minecraft.data.loot;

public interface LootTableSubProvider {
}
