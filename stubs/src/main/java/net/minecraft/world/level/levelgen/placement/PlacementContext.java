// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacementContext.
package net.minecraft.world.level.levelgen.placement;

import java.util.Optional;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public class PlacementContext {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;
    private final Optional<PlacedFeature> topFeature;

    public PlacementContext(WorldGenLevel level, ChunkGenerator generator, Optional<PlacedFeature> topFeature) {
        this.level = level;
        this.generator = generator;
        this.topFeature = topFeature;
    }

    public WorldGenLevel getLevel() {
        return level;
    }

    public ChunkGenerator generator() {
        return generator;
    }

    public Optional<PlacedFeature> topFeature() {
        return topFeature;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return level.getHeight(type, x, z);
    }

    /**
     * These come from the level alone here, while the game also clamps both to the chunk
     * generator's range.
     */
    public int getMinY() {
        return level.getMinY();
    }

    public int getGenDepth() {
        return level.getHeight();
    }
}
