// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Terrain from a noise router: solid (the default block) where the final density, interpolated
 * between cell corners, is positive; below that the default fluid under the sea level, else air.
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    /**
     * Unlike the game, which fills the base column through a NoiseChunk with its aquifer, this
     * stub reads only the router's final density, so every non-solid block below the sea level
     * becomes the default fluid.
     */
    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        NoiseGeneratorSettings s = settings.value();
        NoiseSettings noise = s.noiseSettings().clampToHeightAccessor(height);
        BlockState[] column = new BlockState[height.getHeight()];
        BlockState air = Blocks.AIR.defaultBlockState();
        java.util.Arrays.fill(column, air);
        int w = noise.getCellWidth();
        int h = noise.getCellHeight();
        int firstCellY = Math.floorDiv(noise.minY(), h);
        int cellCountY = Math.floorDiv(noise.height(), h);
        if (cellCountY <= 0) return new NoiseColumn(height.getMinY(), column);
        int x0 = Math.floorDiv(x, w) * w;
        int z0 = Math.floorDiv(z, w) * w;
        double fx = (x - x0) / (double) w;
        double fz = (z - z0) / (double) w;
        DensityFunction density = random.router().finalDensity();
        // Corner densities, one corner column after another: [corner][cell level].
        double[][] corners = new double[4][cellCountY + 1];
        for (int c = 0; c < 4; c++) {
            int cx = x0 + (c & 1) * w;
            int cz = z0 + (c >> 1) * w;
            for (int i = 0; i <= cellCountY; i++) {
                corners[c][i] = density.compute(new DensityFunction.SinglePointContext(cx, (firstCellY + i) * h, cz));
            }
        }
        for (int i = 0; i < cellCountY; i++) {
            for (int dy = 0; dy < h; dy++) {
                int y = (firstCellY + i) * h + dy;
                int index = y - height.getMinY();
                if (index < 0 || index >= column.length) continue;
                double fy = dy / (double) h;
                double d = NoiseChunk.trilinear(fx, fy, fz,
                    corners[0][i], corners[1][i], corners[0][i + 1], corners[1][i + 1],
                    corners[2][i], corners[3][i], corners[2][i + 1], corners[3][i + 1]);
                if (d > 0) column[index] = s.defaultBlock();
                else if (y < s.seaLevel()) column[index] = s.defaultFluid();
            }
        }
        return new NoiseColumn(height.getMinY(), column);
    }

    @Override
    public int getSeaLevel() {
        return settings.value().seaLevel();
    }

    @Override
    public int getMinY() {
        return settings.value().noiseSettings().minY();
    }

    @Override
    public int getGenDepth() {
        return settings.value().noiseSettings().height();
    }
}
