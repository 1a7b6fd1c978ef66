// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
