// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkGenerator.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;

/** Generates terrain columns; the plain default is an empty (all air) world. */
public abstract class ChunkGenerator {
    protected final BiomeSource biomeSource;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    protected ChunkGenerator() {
        this(null);
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] column = new BlockState[height.getHeight()];
        Arrays.fill(column, Blocks.AIR.defaultBlockState());
        return new NoiseColumn(height.getMinY(), column);
    }

    /** One above the highest block of the base column that the heightmap type counts. */
    public int getBaseHeight(int x, int z, net.minecraft.world.level.levelgen.Heightmap.Types type,
                             LevelHeightAccessor height, RandomState random) {
        NoiseColumn column = getBaseColumn(x, z, height, random);
        for (int y = height.getMaxY(); y >= height.getMinY(); y--) {
            if (type.isOpaque().test(column.getBlock(y))) return y + 1;
        }
        return height.getMinY();
    }

    /**
     * These three return fixed values here, while in Minecraft they are abstract and each
     * generator supplies its own.
     */
    public int getSeaLevel() { return 63; }

    public int getMinY() { return -64; }

    public int getGenDepth() { return 384; }
}
