// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootItem.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem {
}
