// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkGeneratorStructureState.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
