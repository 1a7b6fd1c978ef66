// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseChunk.
package net.minecraft.world.level.levelgen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * The final density of a noise router over a run of cells, interpolated trilinearly between the
 * cell corners. Callers select a cell, then a block inside it, and read the state there: null where
 * the density is positive (the default block goes there), otherwise the fluid picker's fluid or air.
 */
public class NoiseChunk implements DensityFunction.FunctionContext, DensityFunction.ContextProvider {
    private final RandomState random;
    private final DensityFunction finalDensity;
    private final DensityFunctions.BeardifierOrMarker beardifier;
    private final Aquifer.FluidPicker fluids;
    private final int firstBlockX;
    private final int firstBlockZ;
    private final int cellWidth;
    private final int cellHeight;
    private final int firstCellY;
    private final Map<Long, Double> corners = new HashMap<>();

    private int cellStartX;
    private int cellStartY;
    private int cellStartZ;
    private int blockX;
    private int blockY;
    private int blockZ;

    /**
     * Unlike the game's NoiseChunk, which builds an aquifer and ore veins from the generator
     * settings and blends through the blender, this stub ignores cellCountXZ, generatorSettings
     * and blender, and computes corner densities on demand, caching them by position.
     */
    public NoiseChunk(int cellCountXZ, RandomState random, int firstBlockX, int firstBlockZ, NoiseSettings settings,
                      DensityFunctions.BeardifierOrMarker beardifier, NoiseGeneratorSettings generatorSettings,
                      Aquifer.FluidPicker fluids, Blender blender) {
        this.random = random;
        this.finalDensity = random.router().finalDensity();
        this.beardifier = beardifier;
        this.fluids = fluids;
        this.firstBlockX = firstBlockX;
        this.firstBlockZ = firstBlockZ;
        this.cellWidth = settings.getCellWidth();
        this.cellHeight = settings.getCellHeight();
        this.firstCellY = Math.floorDiv(settings.minY(), cellHeight);
        this.cellStartX = firstBlockX;
        this.cellStartZ = firstBlockZ;
        this.cellStartY = firstCellY * cellHeight;
    }

    public void initializeForFirstCellX() {
        advanceCellX(0);
    }

    public void advanceCellX(int cellX) {
        cellStartX = firstBlockX + cellX * cellWidth;
    }

    public void selectCellYZ(int cellY, int cellZ) {
        cellStartY = (firstCellY + cellY) * cellHeight;
        cellStartZ = firstBlockZ + cellZ * cellWidth;
    }

    /**
     * The interpolation factor t is ignored here, and density() derives each fraction from the
     * block position instead, whereas the game's NoiseChunk interpolates with t.
     */
    public void updateForY(int blockY, double t) {
        this.blockY = blockY;
    }

    public void updateForX(int blockX, double t) {
        this.blockX = blockX;
    }

    public void updateForZ(int blockZ, double t) {
        this.blockZ = blockZ;
    }

    @Override
    public int blockX() {
        return blockX;
    }

    @Override
    public int blockY() {
        return blockY;
    }

    @Override
    public int blockZ() {
        return blockZ;
    }

    @Override
    public DensityFunction.FunctionContext forIndex(int index) {
        return this;
    }

    @Override
    public void fillAllDirectly(double[] densities, DensityFunction function) {
        for (int i = 0; i < densities.length; i++) densities[i] = function.compute(forIndex(i));
    }

    /** The interpolated final density at the current block, plus the beardifier's share. */
    public double density() {
        double fx = (blockX - cellStartX) / (double) cellWidth;
        double fy = (blockY - cellStartY) / (double) cellHeight;
        double fz = (blockZ - cellStartZ) / (double) cellWidth;
        double c000 = corner(cellStartX, cellStartY, cellStartZ);
        double c100 = corner(cellStartX + cellWidth, cellStartY, cellStartZ);
        double c010 = corner(cellStartX, cellStartY + cellHeight, cellStartZ);
        double c110 = corner(cellStartX + cellWidth, cellStartY + cellHeight, cellStartZ);
        double c001 = corner(cellStartX, cellStartY, cellStartZ + cellWidth);
        double c101 = corner(cellStartX + cellWidth, cellStartY, cellStartZ + cellWidth);
        double c011 = corner(cellStartX, cellStartY + cellHeight, cellStartZ + cellWidth);
        double c111 = corner(cellStartX + cellWidth, cellStartY + cellHeight, cellStartZ + cellWidth);
        double d = trilinear(fx, fy, fz, c000, c100, c010, c110, c001, c101, c011, c111);
        return d + beardifier.compute(new DensityFunction.SinglePointContext(blockX, blockY, blockZ));
    }

    public BlockState getInterpolatedState() {
        if (density() > 0) return null;
        // The fluid picker is asked directly, with no aquifer in between, unlike the game's
        // NoiseChunk.
        BlockState fluid = fluids.computeFluid(blockX, blockY, blockZ).at(blockY);
        return fluid != null ? fluid : Blocks.AIR.defaultBlockState();
    }

    private double corner(int x, int y, int z) {
        long key = ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
        Double cached = corners.get(key);
        if (cached != null) return cached;
        double value = finalDensity.compute(new DensityFunction.SinglePointContext(x, y, z));
        corners.put(key, value);
        return value;
    }

    static double trilinear(double fx, double fy, double fz, double c000, double c100, double c010, double c110,
                            double c001, double c101, double c011, double c111) {
        double x00 = c000 + fx * (c100 - c000);
        double x10 = c010 + fx * (c110 - c010);
        double x01 = c001 + fx * (c101 - c001);
        double x11 = c011 + fx * (c111 - c011);
        double y0 = x00 + fy * (x10 - x00);
        double y1 = x01 + fy * (x11 - x01);
        return y0 + fz * (y1 - y0);
    }
}
