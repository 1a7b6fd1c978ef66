// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkSource.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

/** Hands out the chunks of a plain level. */
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The chunk if anything was ever stored in it, else null. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return level.getChunkIfPresent(chunkX, chunkZ); }

    public LevelChunk getChunk(int chunkX, int chunkZ, boolean load) {
        return load ? level.getChunk(chunkX, chunkZ) : getChunkNow(chunkX, chunkZ);
    }

    /**
     * True for any chunk in this stub, unlike Minecraft's check for a loaded chunk.
     */
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }
}
