// Plain stand-in for the host's net.minecraft.world.level.biome.MultiNoiseBiomeSource.
package net.minecraft.world.level.biome;

public class MultiNoiseBiomeSource {
}
