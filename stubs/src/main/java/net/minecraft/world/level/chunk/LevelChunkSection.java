// Plain stand-in for the host's net.minecraft.world.level.chunk.LevelChunkSection.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
