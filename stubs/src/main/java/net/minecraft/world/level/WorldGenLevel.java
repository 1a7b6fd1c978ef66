// Plain stand-in for the host's net.minecraft.world.level.WorldGenLevel.
package net.minecraft.world.level;

public class WorldGenLevel {
}
