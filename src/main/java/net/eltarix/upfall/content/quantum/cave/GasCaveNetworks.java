/*
 * Builds, or fetches from cache, the gas network rooted at a source chunk. get() keeps one
 * least-recently-used map of futures per RandomState. The first caller for a chunk computes
 * outside the lock while later callers wait on that same future. compute returns EMPTY when caves
 * are disabled or the per-chunk chance roll fails. Otherwise it builds the network from the
 * interpolated final density and the current config settings. The outer map holds its RandomState
 * keys weakly, so a discarded state's cache can be reclaimed.
 */
package net.eltarix.upfall.content.quantum.cave;

import it.unimi.dsi.fastutil.longs.Long2DoubleOpenHashMap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.ToDoubleFunction;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McChunks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Deterministic gas-cave network generation from the final terrain density.
 * Networks are cached per {@link RandomState} and source chunk in a bounded
 * LRU map, so the carver and the prop feature share one evaluation per
 * source chunk.
 */
public final class GasCaveNetworks {

    /**
     * The radius in chunks that GasCaveFeature scans for source networks around each decorated
     * chunk.
     */
    public static final int RANGE = 8;
    /**
     * Each RandomState keeps at most 2048 chunk entries. Inserting the 2049th evicts the least
     * recently accessed one.
     */
    private static final int CACHE_SIZE = 2048;

    private GasCaveNetworks() {}

    /**
     * WeakHashMap is not thread-safe, so this map and every inner map are only touched while
     * holding the lock on CACHE.
     */
    private static final Map<RandomState, Map<Long, CompletableFuture<GasCaveNetwork>>> CACHE =
            new WeakHashMap<>();

    public static GasCaveNetwork get(final RandomState state, final ChunkPos source) {
        final CompletableFuture<GasCaveNetwork> future;
        final boolean owner;
        synchronized (CACHE) {
            final Map<Long, CompletableFuture<GasCaveNetwork>> cache = CACHE.computeIfAbsent(
                    state, $ -> new LinkedHashMap<Long, CompletableFuture<GasCaveNetwork>>(256, 0.75F, true) {
                @Override
                protected boolean removeEldestEntry(final Map.Entry<Long, CompletableFuture<GasCaveNetwork>> eldest) {
                    return size() > CACHE_SIZE;
                }
            });
            CompletableFuture<GasCaveNetwork> existing = cache.get(McChunks.key(source));
            // The caller that finds no entry inserts an empty future and becomes its owner. Every
            // other caller for the same chunk receives that future.
            owner = existing == null;
            if (owner) cache.put(McChunks.key(source), existing = new CompletableFuture<>());
            future = existing;
        }
        // The computation runs outside the lock, so different chunks compute in parallel and only
        // callers for the same chunk block, in join.
        if (owner) {
            try {
                future.complete(compute(state, source));
            } catch (final RuntimeException e) {
                // Never leave joiners parked forever on a failure.
                future.completeExceptionally(e);
                // The failed future stays cached. Later get() calls for this chunk therefore throw
                // a CompletionException from join rather than recomputing.
                throw e;
            }
        }
        return future.join();
    }

    public static GasCaveNetwork compute(final RandomState state, final ChunkPos source) {
        if (!UpfallConfig.get(UpfallConfig.CAVES_ENABLED)) return GasCaveNetwork.EMPTY;
        // dedicated stream so toggling caves never disturbs any other feature's
        // random positions (and vice versa)
        final RandomSource random = state.getOrCreateRandomFactory(Upfall.id("gas_caves"))
                .at(McChunks.x(source), 0, McChunks.z(source));
        // nextDouble lies in [0, 1). With a chance of 0.25, a roll of 0.3 returns EMPTY; a chance
        // of 1.0 always proceeds and 0 never does.
        if (random.nextDouble() >= UpfallConfig.getDouble(UpfallConfig.CAVES_CHUNK_CHANCE))
            return GasCaveNetwork.EMPTY;
        // The same random stream, already advanced past the chance roll, is handed to build.
        return GasCaveNetwork.build(source, random, interpolated(state.router().finalDensity()),
                settings());
    }

    /** Trilinear interpolation of the density over 4×8×4 cells, caching the sampled corners. */
    public static ToDoubleFunction<BlockPos> interpolated(final DensityFunction density) {
        // Cells are 1 << 2 = 4 blocks wide horizontally and 1 << 3 = 8 blocks tall.
        final int sh = 2;
        final int sv = 3;
        // The corner cache lives as long as the returned function, and it is a plain fastutil map.
        // The function must therefore be used by one thread at a time.
        final Long2DoubleOpenHashMap corners = new Long2DoubleOpenHashMap();
        return pos -> {
            // floorDiv rounds toward negative infinity. For x = -1 that gives cx = -1 and fx = (-1
            // - (-4)) / 4 = 0.75; for y = 13 it gives cy = 1 and fy = (13 - 8) / 8 = 0.625.
            final int cx = Math.floorDiv(pos.getX(), 1 << sh);
            final int cy = Math.floorDiv(pos.getY(), 1 << sv);
            final int cz = Math.floorDiv(pos.getZ(), 1 << sh);
            final double fx = (pos.getX() - (cx << sh)) / (double) (1 << sh);
            final double fy = (pos.getY() - (cy << sv)) / (double) (1 << sv);
            final double fz = (pos.getZ() - (cz << sh)) / (double) (1 << sh);
            // The corner index encodes the axes in its bits: bit 0 is x, bit 1 is y and bit 2 is
            // z. A set bit selects the upper corner on that axis.
            final double[] c = new double[8];
            for (int i = 0; i < 8; i++) {
                // On an axis whose fraction is 0, the upper corner has zero weight in lerp3. Its
                // slot copies the lower-index corner instead of sampling a new point. That corner
                // was already filled because i counts upward.
                if ((i & 1) != 0 && fx == 0 || (i & 2) != 0 && fy == 0 || (i & 4) != 0 && fz == 0) {
                    c[i] = c[i & ~((fx == 0 ? 1 : 0) | (fy == 0 ? 2 : 0) | (fz == 0 ? 4 : 0))];
                } else {
                    final int x = (cx + (i & 1)) << sh;
                    final int y = (cy + (i >> 1 & 1)) << sv;
                    final int z = (cz + (i >> 2 & 1)) << sh;
                    // Corner values are keyed by packed block position, so neighbouring cells
                    // reuse their shared corners.
                    final long key = BlockPos.asLong(x, y, z);
                    if (corners.containsKey(key)) c[i] = corners.get(key);
                    else {
                        final DensityFunction.SinglePointContext ctx =
                                new DensityFunction.SinglePointContext(x, y, z);
                        c[i] = density.compute(ctx);
                        corners.put(key, c[i]);
                    }
                }
            }
            // lerp3 blends the eight corners by fx, fy and fz, in the same bit order used for c.
            return Mth.lerp3(fx, fy, fz, c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]);
        };
    }

    /**
     * Samples the density at the exact block, without interpolation or the corner cache.
     */
    public static double density(final DensityFunction density, final BlockPos pos) {
        return density.compute(new DensityFunction.SinglePointContext(pos.getX(), pos.getY(), pos.getZ()));
    }

    /**
     * Config values are read on every call, so each newly computed network uses the current
     * settings. The 240 is fixed and not configurable.
     */
    public static GasCaveNetwork.Settings settings() {
        return new GasCaveNetwork.Settings(
                UpfallConfig.getDouble(UpfallConfig.CAVES_DENSITY_MARGIN),
                UpfallConfig.getInt(UpfallConfig.CAVES_MIN_Y),
                240,
                UpfallConfig.getInt(UpfallConfig.CAVES_MAX_LENGTH),
                UpfallConfig.getDouble(UpfallConfig.CAVES_BRANCH_CHANCE),
                UpfallConfig.getDouble(UpfallConfig.CAVES_ENTRANCE_CHANCE),
                UpfallConfig.getDouble(UpfallConfig.CAVES_DUG_CHANCE),
                UpfallConfig.getDouble(UpfallConfig.CAVES_DEAD_END_FEATURE_CHANCE),
                UpfallConfig.getDouble(UpfallConfig.CAVES_CLUSTER_CHANCE));
    }
}
