// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseChunk.
package net.minecraft.world.level.levelgen;

public class NoiseChunk {
}
