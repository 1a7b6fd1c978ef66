/*
 * Checks, for three fixed seeds, that the Rustworks biome covers a small but reachable part of the
 * world. For each seed, climate builds a Climate2D from the Upfall noise settings and biome
 * source. sample reads the biome on a 640 by 640 grid of points 32 blocks apart, and the boolean
 * grid it returns feeds both distances and zoneDiameters. The test converts their cell counts to
 * blocks by multiplying by STEP, logs coverage, distance percentiles, zone count, spacing and
 * diameters, then asserts each against a range before moving to the next seed.
 */
package net.eltarix.upfall.gametest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.UpfallTerrain;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Samples a whole region of the climate once per seed and measures how much of
 * the map is Rustworks, how far the nearest one is, and how big the contiguous
 * zones are.
 */
public final class RustworksWorldgenGameTests {

    /**
     * Grid spacing in blocks; every cell count and cell distance is multiplied by it to get
     * blocks.
     */
    private static final int STEP = 32;
    /**
     * Half the side of the sampled square, so points run from -10240 to 10208 on each axis, giving
     * n = 2 * 10240 / 32 = 640 cells per side.
     */
    private static final int HALF = 10240;
    /**
     * Used twice: as the block height at which biomes are sampled, and as the smallest diameter in
     * blocks a zone needs to count as findable rather than as a fragment.
     */
    private static final int FRAGMENT = 128;

    private RustworksWorldgenGameTests() {
    }

    /**
     * Pairs a biome source with the climate sampler of one seed so that a biome lookup needs only
     * x and z.
     */
    private record Climate2D(BiomeSource source, Climate.Sampler sampler) {

        ResourceKey<Biome> biome(int x, int z) {
            // Block coordinates are converted to quart coordinates (one per four blocks) before
            // the noise biome is queried.
            Holder<Biome> holder = this.source.getNoiseBiome(
                    QuartPos.fromBlock(x), QuartPos.fromBlock(FRAGMENT), QuartPos.fromBlock(z), this.sampler);
            // Throws if the returned holder has no registry key, so an unregistered biome fails
            // the test instead of counting as not Rustworks.
            return holder.unwrapKey().orElseThrow();
        }
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 100)
    public static void rustworksIsRareButFindable(GameTestHelper helper) {
        for (long seed : new long[] {1L, 42L, 20261011L}) {
            boolean[][] rust = sample(climate(helper, seed));
            int n = rust.length;

            int rustCells = 0;
            for (boolean[] column : rust) {
                for (boolean cell : column) {
                    if (cell) {
                        rustCells++;
                    }
                }
            }
            // Fraction of all 409600 sampled points that are Rustworks; the assertion below
            // requires it to be between 2% and 10%.
            double share = (double) rustCells / (n * n);

            int[][] distances = distances(rust);
            // Flattens every cell's distance into one ascending array so that percentiles can be
            // read by index.
            int[] all = Arrays.stream(distances).flatMapToInt(Arrays::stream).sorted().toArray();
            // With 409600 cells the median is index 204800 and the 95th percentile is index
            // 389120; distances count eight-way steps in cells, so multiplying by STEP gives an
            // approximate block distance.
            int nearestMedian = all[all.length / 2] * STEP;
            int nearestPercentile = all[(int) (all.length * 0.95)] * STEP;
            int nearestFarthest = all[all.length - 1] * STEP;

            int[] zones = zoneDiameters(rust);
            // Zones under FRAGMENT blocks across, which means 12 cells or fewer, are counted as
            // fragments.
            int[] findable = Arrays.stream(zones).filter(diameter -> diameter >= FRAGMENT).toArray();
            int fragments = zones.length - findable.length;
            // Average distance between zones if they were spread evenly over the sampled area.
            int spacing = findable.length == 0
                    ? Integer.MAX_VALUE
                    : (int) Math.sqrt((double) n * n * STEP * STEP / findable.length);

            Upfall.LOGGER.info(
                    "Rustworks (seed {}): {}% of the map, distance to nearest median {} / p95 {} / max {} blocks, "
                            + "{} zones (spacing ~{}), diameters {}, {} fragments",
                    seed, "%.2f".formatted(share * 100), nearestMedian, nearestPercentile, nearestFarthest,
                    findable.length, spacing, Arrays.toString(findable), fragments);

            helper.assertTrue(share > 0.02 && share < 0.10, "Rustworks share out of range: " + share + " (seed " + seed + ")");
            helper.assertTrue(nearestPercentile <= 3500, "Rustworks too hard to find: p95 distance " + nearestPercentile + " (seed " + seed + ")");
            // zoneDiameters returns ascending values, so findable[0] is the smallest findable zone
            // and every zone must be at least 450 blocks across, which takes 156 cells.
            helper.assertTrue(findable.length > 0 && findable[0] >= 450,
                    "Rustworks zone too small: " + Arrays.toString(findable) + " (seed " + seed + ")");
            // Allows at most one fragment for every ten findable zones; for example, 40 findable
            // zones permit 4 fragments.
            helper.assertTrue(fragments * 10 <= findable.length,
                    "Too many Rustworks fragments: " + fragments + " (seed " + seed + ")");
            // With 40 findable zones the spacing is sqrt(20480 * 20480 / 40), about 3238 blocks,
            // which is inside the 2000 to 4500 window.
            helper.assertTrue(spacing >= 2000 && spacing <= 4500,
                    "Rustworks zone spacing out of range: " + spacing + " (seed " + seed + ")");
        }
        helper.succeed();
    }

    /** Diameters (blocks) of the connected biome zones contained in the sampled area. */
    private static int[] zoneDiameters(boolean[][] rust) {
        int n = rust.length;
        // Marks cells as soon as they are queued, so each Rustworks cell joins exactly one zone.
        boolean[][] seen = new boolean[n][n];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        List<Integer> diameters = new ArrayList<>();
        for (int startX = 0; startX < n; startX++) {
            for (int startZ = 0; startZ < n; startZ++) {
                // Only an unvisited Rustworks cell starts a new zone.
                if (!rust[startX][startZ] || seen[startX][startZ]) {
                    continue;
                }
                int cells = 0;
                boolean touchesEdge = false;
                seen[startX][startZ] = true;
                queue.add(new int[] {startX, startZ});
                while (!queue.isEmpty()) {
                    // poll takes from the head, so this is a breadth-first flood fill; the order
                    // does not change the cell count.
                    int[] cell = queue.poll();
                    cells++;
                    // Zones cut off by the sampled box are not counted.
                    if (cell[0] == 0 || cell[1] == 0 || cell[0] == n - 1 || cell[1] == n - 1) {
                        touchesEdge = true;
                    }
                    // Neighbours follow DIRECTIONS, so two patches that touch only diagonally form
                    // one zone.
                    for (int[] direction : DIRECTIONS) {
                        int nx = cell[0] + direction[0];
                        int nz = cell[1] + direction[1];
                        if (nx >= 0 && nz >= 0 && nx < n && nz < n && !seen[nx][nz] && rust[nx][nz]) {
                            seen[nx][nz] = true;
                            queue.add(new int[] {nx, nz});
                        }
                    }
                }
                if (!touchesEdge) {
                    // Reports the diameter of a circle with the zone's area: 100 cells give 2 *
                    // sqrt(100 / pi) * 32, about 361 blocks.
                    diameters.add((int) (2 * Math.sqrt(cells / Math.PI) * STEP));
                }
            }
        }
        // Sorted ascending, which the caller relies on when it reads the smallest zone at index 0.
        return diameters.stream().mapToInt(Integer::intValue).sorted().toArray();
    }

    private static Climate2D climate(GameTestHelper helper, long seed) {
        RegistryAccess registries = helper.getLevel().registryAccess();
        NoiseGeneratorSettings terrain = registries
                .lookupOrThrow(Registries.NOISE_SETTINGS)
                .getOrThrow(UpfallTerrain.SETTINGS)
                .value();
        // A fresh RandomState per seed drives the climate noise, so each seed gets its own biome
        // layout without generating any chunks.
        RandomState random = RandomState.create(terrain, registries.lookupOrThrow(Registries.NOISE), seed);
        BiomeSource source = ModBiomes.biomeSource(registries.lookupOrThrow(Registries.BIOME));
        return new Climate2D(source, random.sampler());
    }

    private static boolean[][] sample(Climate2D climate) {
        int n = 2 * HALF / STEP;
        boolean[][] rust = new boolean[n][n];
        for (int ix = 0; ix < n; ix++) {
            for (int iz = 0; iz < n; iz++) {
                int x = -HALF + ix * STEP;
                int z = -HALF + iz * STEP;
                // Stores true only where the biome key is Rustworks.
                rust[ix][iz] = climate.biome(x, z) == ModBiomes.RUSTWORKS;
            }
        }
        return rust;
    }

    /** BFS distance (in cells) from every sampled position to the nearest Rustworks cell. */
    private static int[][] distances(boolean[][] rust) {
        int n = rust.length;
        int[][] distance = new int[n][n];
        ArrayDeque<int[]> frontier = new ArrayDeque<>();
        for (int x = 0; x < n; x++) {
            for (int z = 0; z < n; z++) {
                // Rustworks cells seed the search at distance 0; Integer.MAX_VALUE marks a cell
                // that has not been reached yet.
                distance[x][z] = rust[x][z] ? 0 : Integer.MAX_VALUE;
                if (rust[x][z]) {
                    frontier.add(new int[] {x, z});
                }
            }
        }
        // Multi-source BFS over the eight neighbours of each cell.
        while (!frontier.isEmpty()) {
            int[] cell = frontier.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int nx = cell[0] + dx;
                    int nz = cell[1] + dz;
                    // Each cell is set once, when it is first reached. The queue is processed in
                    // order of distance, so that first value is the smallest eight-way step count,
                    // the Chebyshev distance in cells.
                    if (nx >= 0 && nz >= 0 && nx < n && nz < n && distance[nx][nz] == Integer.MAX_VALUE) {
                        distance[nx][nz] = distance[cell[0]][cell[1]] + 1;
                        frontier.add(new int[] {nx, nz});
                    }
                }
            }
        }
        return distance;
    }

    /**
     * Eight-way neighbour offsets used by the zone flood fill, matching the eight-way steps of the
     * distance search.
     */
    private static final int[][] DIRECTIONS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}
    };
}
