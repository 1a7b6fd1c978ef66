// Plain stand-in for the host's net.minecraft.world.level.storage.loot.entries.AlternativesEntry.
package net.minecraft.world.level.storage.loot.entries;

public class AlternativesEntry {
}
