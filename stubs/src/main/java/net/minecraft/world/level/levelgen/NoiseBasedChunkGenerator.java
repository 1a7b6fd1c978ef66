// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator.
package net.minecraft.world.level.levelgen;

public class NoiseBasedChunkGenerator {
}
