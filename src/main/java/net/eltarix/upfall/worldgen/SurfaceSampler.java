/*
 * Answers height queries column by column: height() checks a per-column cache, and on a miss
 * compute() either asks the generator directly or finds the Cell covering the column's noise cell
 * and scans it from the top. Cells live in a small access-ordered map, so neighbouring columns
 * reuse one cell's interpolation state while distant ones evict the least recently used. Column
 * heights are never evicted. Each Cell must be primed along x in its constructor before any
 * height() call selects a vertical cell.
 */
package net.eltarix.upfall.worldgen;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.compat.mc.McLevel;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Surface heights at arbitrary columns of a generator's noise.
 *
 * <p>For a {@link NoiseBasedChunkGenerator} the sampler owns private
 * {@link NoiseChunk}s, one per noise cell (the most recently used
 * {@value #MAX_CELLS} are kept), and scans each column top-down for the first
 * non-air state. Other generators fall back to
 * {@link ChunkGenerator#getBaseHeight}. Heights are cached per column.
 */
public final class SurfaceSampler {

    /**
     * With access ordering, adding a 65th cell drops whichever cell was touched longest ago.
     */
    private static final int MAX_CELLS = 64;

    private final ChunkGenerator generator;
    private final LevelHeightAccessor level;
    private final RandomState randomState;
    private final NoiseGeneratorSettings settings;
    private final NoiseSettings noise;
    private final Aquifer.FluidPicker fluids;

    /**
     * Keyed by block coordinates, not chunk coordinates, and it grows by one entry per distinct
     * column sampled.
     */
    private final Long2IntOpenHashMap heights = new Long2IntOpenHashMap();
    /**
     * The third constructor argument turns on access order, so each lookup through computeIfAbsent
     * moves a cell to the tail and removeEldestEntry trims from the head.
     */
    private final Map<Long, Cell> cells = new LinkedHashMap<>(MAX_CELLS, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Cell> eldest) {
            return size() > MAX_CELLS;
        }
    };

    public SurfaceSampler(ChunkGenerator generator, LevelHeightAccessor level, RandomState randomState) {
        this.generator = generator;
        this.level = level;
        this.randomState = randomState;
        // A null settings field is what compute() later uses to pick the fallback path, so all
        // three noise fields are set together or left null together.
        if (generator instanceof NoiseBasedChunkGenerator noiseGenerator) {
            this.settings = noiseGenerator.generatorSettings().value();
            this.noise = settings.noiseSettings().clampToHeightAccessor(level);
            this.fluids = fluidPicker(settings);
        } else {
            this.settings = null;
            this.noise = null;
            this.fluids = null;
        }
    }

    /** One above the highest non-air block in the column, matching {@code Heightmap.Types.WORLD_SURFACE_WG}. */
    public int height(int x, int z) {
        long key = McChunks.key(x, z);
        // The containsKey test is needed because get() on an absent key returns the map's default
        // of 0, which is also a valid height.
        if (heights.containsKey(key)) return heights.get(key);
        int height = compute(x, z);
        heights.put(key, height);
        return height;
    }

    private int compute(int x, int z) {
        if (settings == null) {
            return generator.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        }

        int cellHeight = noise.getCellHeight();
        // For example, a height of 384 with 8-block cells gives 48 vertical cells; a range shorter
        // than one cell leaves nothing to scan.
        int cellCountY = Mth.floorDiv(noise.height(), cellHeight);
        if (cellCountY <= 0) return McLevel.minY(level);

        int cellWidth = noise.getCellWidth();
        int cellX = Math.floorDiv(x, cellWidth);
        int cellZ = Math.floorDiv(z, cellWidth);
        // For x = -1 and a 4-block cell width, floorDiv gives cell -1, whose minimum block is -4.
        Cell cell = cells.computeIfAbsent(McChunks.key(cellX, cellZ), key -> new Cell(cellX * cellWidth, cellZ * cellWidth));
        // For a minimum y of -64 and 8-block cells, the lowest cell index passed is -8.
        return cell.height(x, z, cellWidth, cellHeight, cellCountY, Mth.floorDiv(noise.minY(), cellHeight));
    }

    /**
     * Fluid rules: lava below y -54 (or below sea level, if that is lower),
     * the settings' default fluid up to sea level above that.
     */
    private static Aquifer.FluidPicker fluidPicker(NoiseGeneratorSettings settings) {
        Aquifer.FluidStatus lava = new Aquifer.FluidStatus(-54, Blocks.LAVA.defaultBlockState());
        int seaLevel = settings.seaLevel();
        Aquifer.FluidStatus sea = new Aquifer.FluidStatus(seaLevel, settings.defaultFluid());
        // With sea level 63, lava fills below -54 and the default fluid fills from -54 up to 63.
        return (x, y, z) -> y < Math.min(-54, seaLevel) ? lava : sea;
    }

    /** {@link NoiseChunk}'s interpolation pipeline pinned to a single cell column. */
    private final class Cell extends NoiseChunk {

        Cell(int cellMinX, int cellMinZ) {
            // The leading 1 sizes the chunk to one horizontal cell, and the empty beardifier keeps
            // structure terrain out of the samples.
            super(1, SurfaceSampler.this.randomState, cellMinX, cellMinZ, SurfaceSampler.this.noise,
                NoBeardifier.INSTANCE, SurfaceSampler.this.settings, SurfaceSampler.this.fluids, Blender.empty());
            // These two calls fill the interpolation slices for the single cell along x;
            // selectCellYZ reads from them.
            initializeForFirstCellX();
            advanceCellX(0);
        }

        int height(int x, int z, int cellWidth, int cellHeight, int cellCountY, int minCellY) {
            // Offset within the cell as a fraction, e.g. x = -1 in a 4-wide cell gives floorMod 3,
            // so 0.75.
            double fx = (double) Math.floorMod(x, cellWidth) / cellWidth;
            double fz = (double) Math.floorMod(z, cellWidth) / cellWidth;

            for (int cy = cellCountY - 1; cy >= 0; cy--) {
                selectCellYZ(cy, 0);
                for (int dy = cellHeight - 1; dy >= 0; dy--) {
                    int y = (minCellY + cy) * cellHeight + dy;
                    // Y is updated first, then X and Z, each with its fraction inside the cell,
                    // before the interpolated state is read.
                    updateForY(y, (double) dy / cellHeight);
                    updateForX(x, fx);
                    updateForZ(z, fz);
                    BlockState state = getInterpolatedState();
                    // A null state falls back to the settings' default block, so it counts as
                    // ground unless that block is air.
                    if (state == null) state = SurfaceSampler.this.settings.defaultBlock();
                    if (!state.isAir()) return y + 1;
                }
            }
            // Reached only when every sampled block is air, so an empty column reports the level's
            // minimum y.
            return McLevel.minY(SurfaceSampler.this.level);
        }
    }

    /** A beardifier that contributes nothing, so structures never shape the probed terrain. */
    private enum NoBeardifier implements DensityFunctions.BeardifierOrMarker {
        INSTANCE;

        @Override
        public double compute(FunctionContext context) {
            return 0.0;
        }

        @Override
        public void fillArray(double[] densities, ContextProvider provider) {
            Arrays.fill(densities, 0.0);
        }

        @Override
        public double minValue() {
            return 0.0;
        }

        @Override
        public double maxValue() {
            return 0.0;
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return DensityFunctions.BeardifierOrMarker.CODEC;
        }
    }
}
