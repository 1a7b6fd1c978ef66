// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.WorldCarver.
package net.minecraft.world.level.levelgen.carver;

public class WorldCarver<T> {
}
