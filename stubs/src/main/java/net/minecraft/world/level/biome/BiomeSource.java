// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
