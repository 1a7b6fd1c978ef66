// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkGeneratorStructureState.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
    private final long levelSeed;

    public ChunkGeneratorStructureState(long levelSeed) {
        this.levelSeed = levelSeed;
    }

    public long getLevelSeed() { return levelSeed; }
}
