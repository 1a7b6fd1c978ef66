package net.eltarix.upfall.content.engine.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.chronospire.data.ChronospireData;
import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.SurfaceSampler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * The Stalled Engine structure: a single {@link StalledEnginePiece} built from a
 * {@link StalledEngineLayout}.
 *
 * <h3>The site</h3>
 * <p>A candidate must lie in the Rustworks biome. The center plus 8 samples at
 * distance {@value #INNER_RADIUS} must all read a surface of at least
 * {@value #MIN_SURFACE} and lie within {@value #INNER_TOLERANCE} blocks of their
 * median, which becomes the floor. 8 skirt samples at distance
 * {@value #OUTER_RADIUS} must also read a surface and stay between
 * {@value #OUTER_BELOW} blocks below and {@value #OUTER_ABOVE} blocks above the
 * floor. Candidates lie on a 16-block grid around the chunk center and are
 * tried nearest first.
 *
 * <h3>The Chronospire bearing</h3>
 * <p>The angle toward the nearest Chronospire candidate chunk is found by
 * re-evaluating the structure set's own random-spread placement and checking
 * only the biome at each candidate.
 *
 * <h3>The outflow</h3>
 * <p>The outflow points in the first horizontal direction whose surface falls
 * below {@value #MIN_SURFACE}, probing outward from {@value #EDGE_START} to
 * {@value #EDGE_MAX} blocks.
 *
 * <h3>Caching</h3>
 * <p>Sites are cached per world seed and chunk in an LRU map capped at 1024
 * entries. A cache miss simply recomputes the same answer.
 */
public class StalledEngineStructure extends Structure {

    /**
     * The codec carries no fields of its own; every setting comes from the shared structure
     * settings.
     */
    public static final MapCodec<StalledEngineStructure> CODEC = simpleCodec(StalledEngineStructure::new);

    static final int MIN_SURFACE = 80;               // lowest surface y a site sample may read
    static final int INNER_RADIUS = 11;              // ring radius of the floor samples
    static final int OUTER_RADIUS = 18;              // ring radius of the skirt samples
    static final int INNER_TOLERANCE = 5;            // max deviation of a floor sample from the median
    static final int OUTER_BELOW = 12;               // how far a skirt sample may drop below the floor
    static final int OUTER_ABOVE = 10;               // how far a skirt sample may rise above the floor
    static final int EDGE_START = 16;                // outflow: first probe distance
    static final int EDGE_MAX = 60;                  // ...and the last
    static final int EDGE_STEP = 4;
    static final int SPIRE_PROBE_Y = 124;            // biome probe height for Chronospire candidates
    public static final int SITE_SEARCH = 48;        // max offset of site candidates from the chunk center
    private static final int SITE_STEP = 16;
    private static final int[][] OFFSETS = offsets();

    /**
     * Access order plus removeEldestEntry makes this an LRU capped at 1024 entries; every read and
     * write holds the map's lock, since generation may run on several threads.
     */
    private static final Map<Key, Optional<BlockPos>> SITES = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Key, Optional<BlockPos>> eldest) {
            return size() > 1024;
        }
    };

    /** Seed + chunk, so different world seeds don't share cached sites. */
    private record Key(long seed, long chunk) {
    }

    public StalledEngineStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Optional<BlockPos> site = site(context, context.chunkPos());
        if (site.isEmpty()) {
            return Optional.empty();
        }
        int x = site.get().getX();
        int z = site.get().getZ();
        int floor = site.get().getY();
        SurfaceSampler sampler = new SurfaceSampler(context.chunkGenerator(), context.heightAccessor(), context.randomState());

        // Outflow: walk outward and take the first direction whose surface drops
        // below MIN_SURFACE; stays -1 when none is found within EDGE_MAX.
        int drain = -1;
        // Stays 0 when no outflow is found, matching drain of -1.
        int drainEdge = 0;
        gather:
        for (int edge = EDGE_START; edge <= EDGE_MAX; edge += EDGE_STEP) {
            for (Direction candidate : Direction.Plane.HORIZONTAL) {
                if (surface(sampler, x + candidate.getStepX() * edge, z + candidate.getStepZ() * edge) < 0) {
                    drain = candidate.get2DDataValue();
                    drainEdge = edge;
                    break gather;
                }
            }
        }

        // NaN when there is no Chronospire set, when its placement is not random spread, or when
        // no nearby candidate lies in a fitting biome.
        float spire = spireAngle(context, x, z);

        BlockPos origin = new BlockPos(x, floor, z);
        // Rotation and treasure seed are drawn after the site search, so they come from the
        // context random and not from the cached site.
        int rotation = context.random().nextInt(4);
        long treasureSeed = context.random().nextLong();
        // Copies into effectively final locals so the piece-builder lambda can capture them.
        int outflow = drain;
        int outflowEdge = drainEdge;
        return Optional.of(new GenerationStub(origin, builder -> builder.addPiece(new StalledEnginePiece(new StalledEngineLayout(
                origin, rotation, treasureSeed, outflow, outflowEdge, spire)))));
    }

    /**
     * The structure's block pos for an engine chunk, or empty when the chunk
     * has no acceptable site. Cached per seed and chunk.
     */
    public static Optional<BlockPos> site(GenerationContext context, ChunkPos chunk) {
        // The seed is part of the key, so another world seed cannot reuse a cached site.
        Key key = new Key(context.seed(), McChunks.key(chunk));
        synchronized (SITES) {
            Optional<BlockPos> cached = SITES.get(key);
            // A stored empty Optional is a cached "no site" result; only null means the entry is
            // missing.
            if (cached != null) {
                return cached;
            }
        }

        // The search runs outside the lock, so two threads can compute the same chunk; both arrive
        // at the same answer and the second put simply overwrites the first.
        Optional<BlockPos> site = Optional.empty();
        SurfaceSampler sampler = new SurfaceSampler(context.chunkGenerator(), context.heightAccessor(), context.randomState());
        for (int[] offset : OFFSETS) {
            site = fit(context, sampler, chunk.getMiddleBlockX() + offset[0], chunk.getMiddleBlockZ() + offset[1]);
            if (site.isPresent()) {
                break;
            }
        }

        synchronized (SITES) {
            SITES.put(key, site);
        }
        return site;
    }

    /** Candidate offsets on a 16-block grid within SITE_SEARCH, nearest first. */
    private static int[][] offsets() {
        List<int[]> offsets = new ArrayList<>();
        for (int dx = -SITE_SEARCH; dx <= SITE_SEARCH; dx += SITE_STEP) {
            for (int dz = -SITE_SEARCH; dz <= SITE_SEARCH; dz += SITE_STEP) {
                offsets.add(new int[] { dx, dz });
            }
        }
        // Sorting by squared distance puts the chunk center first; ties keep insertion order
        // because List.sort is stable. With a 48-block reach and a 16-block step, the grid is 7 by
        // 7, 49 offsets in all.
        offsets.sort(Comparator.comparingInt(o -> o[0] * o[0] + o[1] * o[1]));
        return offsets.toArray(int[][]::new);
    }

    /**
     * Tests one candidate: Rustworks biome, a level floor ring and a skirt ring
     * near that floor. Returns the site at the median floor height, or empty.
     */
    private static Optional<BlockPos> fit(GenerationContext context, SurfaceSampler sampler, int x, int z) {
        int[] inner = new int[9];

        // The biome is sampled at y 140 only; a match there says nothing of the biome at the floor
        // height.
        if (!context.biomeSource()
                .getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(140), QuartPos.fromBlock(z), context.randomState().sampler())
                .is(ModBiomes.RUSTWORKS)) {
            return Optional.empty();
        }

        inner[0] = surface(sampler, x, z);              // center + floor ring
        if (inner[0] < 0) {
            return Optional.empty();
        }
        for (int i = 0; i < 8; i++) {
            double angle = i * (Math.PI / 4.0);
            // With radius 11 the diagonal samples round to offsets of 8 on each axis, for example
            // (8, 8), so the ring is not exactly circular.
            inner[i + 1] = surface(sampler, x + (int) Math.round(INNER_RADIUS * Math.cos(angle)), z + (int) Math.round(INNER_RADIUS * Math.sin(angle)));
            if (inner[i + 1] < 0) {
                return Optional.empty();
            }
        }
        int[] sorted = inner.clone();
        Arrays.sort(sorted);
        // Nine samples, so index 4 is the true median.
        int floor = sorted[sorted.length / 2];          // the median sample is the floor
        // Every floor sample must lie within INNER_TOLERANCE of the median.
        for (int grade : inner) {
            if (Math.abs(grade - floor) > INNER_TOLERANCE) {
                return Optional.empty();
            }
        }

        for (int i = 0; i < 8; i++) {
            // The skirt is offset by 22.5 degrees so its samples fall between the floor samples'
            // spokes.
            double angle = i * (Math.PI / 4.0) + Math.PI / 8.0;
            int y = surface(sampler, x + (int) Math.round(OUTER_RADIUS * Math.cos(angle)), z + (int) Math.round(OUTER_RADIUS * Math.sin(angle)));
            // y below zero means a surface under MIN_SURFACE; the other two tests keep the skirt
            // within 12 below and 10 above the floor.
            if (y < 0 || y < floor - OUTER_BELOW || y > floor + OUTER_ABOVE) {
                return Optional.empty();
            }
        }
        return Optional.of(new BlockPos(x, floor, z));
    }

    /** Surface y at a block column, or -1 when it lies below MIN_SURFACE. */
    static int surface(SurfaceSampler sampler, int x, int z) {
        // Subtracts 1 so y is the top solid block, not the first free block above it.
        int y = sampler.height(x, z) - 1;
        return y >= MIN_SURFACE ? y : -1;
    }

    /** Radians from the site to the nearest Chronospire candidate in a fitting biome, or NaN when there is none. */
    static float spireAngle(GenerationContext context, int x, int z) {
        var set = context.registryAccess().lookup(Registries.STRUCTURE_SET)
                .flatMap(registry -> registry.get(ChronospireData.STRUCTURE_SET))
                .map(Holder::value);
        if (set.isEmpty() || !(set.get().placement() instanceof RandomSpreadStructurePlacement spread)) {
            return Float.NaN;
        }
        int spacing = spread.spacing();
        // Block to chunk coordinates with a shift, then floorDiv, so negative chunks fall into the
        // correct spacing cell.
        int cellX = Math.floorDiv(x >> 4, spacing);
        int cellZ = Math.floorDiv(z >> 4, spacing);
        double best = Double.MAX_VALUE;
        float angle = Float.NaN;
        // A 5 by 5 block of placement cells around the site; a spire further away is never found.
        for (int ox = -2; ox <= 2; ox++) {
            for (int oz = -2; oz <= 2; oz++) {
                ChunkPos candidate = spread.getPotentialStructureChunk(context.seed(), (cellX + ox) * spacing, (cellZ + oz) * spacing);
                int cx = candidate.getMiddleBlockX();
                int cz = candidate.getMiddleBlockZ();
                double dist = Math.hypot(cx - x, cz - z);
                // Skipping the candidate before the biome check saves biome lookups for anything
                // no nearer than the best so far.
                if (dist >= best) {
                    continue;
                }
                // Only candidates whose biome can hold a Chronospire count.
                if (context.biomeSource()
                        .getNoiseBiome(QuartPos.fromBlock(cx), QuartPos.fromBlock(SPIRE_PROBE_Y), QuartPos.fromBlock(cz), context.randomState().sampler())
                        .is(ChronospireData.HAS_CHRONOSPIRE)) {
                    best = dist;
                    // Aim at the middle of the candidate chunk.
                    angle = (float) Math.atan2(cz - z, cx - x);
                }
            }
        }
        return angle;
    }

    @Override
    public StructureType<?> type() {
        return EngineStructures.TYPE.get();
    }
}
