// Plain stand-in for the host's net.minecraft.world.level.storage.loot.IntRange.
package net.minecraft.world.level.storage.loot;

public class IntRange {
}
