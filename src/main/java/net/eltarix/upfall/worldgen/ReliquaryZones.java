package net.eltarix.upfall.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.compat.mc.McIds;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.jetbrains.annotations.Nullable;

/**
 * The <b>Sunken Reliquary</b> zones: rare circular clearings, at most one per
 * cell of {@value #CELL_CHUNKS} chunks.
 *
 * <ul>
 *   <li><b>Which cells hold a reliquary</b> is pure hashing:
 *       {@link #nominalCenter} turns the world key and the cell coordinates
 *       into a candidate center chunk, or null for a barren cell.</li>
 *   <li><b>Which candidates are kept</b> is checked against the terrain:
 *       {@link #center} drops a candidate when {@link #clearOfRustworks} finds
 *       a {@link RustworksZones} zone reaching its center or its surroundings.
 *       The result is memoised per cell.</li>
 * </ul>
 *
 * <p>{@link #clearing} is the zone's value: 1 within {@link #INNER_RADIUS} of a
 * kept center, falling smoothly to 0 at {@link #OUTER_RADIUS}.
 */
public final class ReliquaryZones implements DensityFunction.SimpleFunction {

    public static final MapCodec<ReliquaryZones> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            DensityFunction.NoiseHolder.CODEC.fieldOf("noise").forGetter(ReliquaryZones::noise),
            DensityFunction.NoiseHolder.CODEC.fieldOf("rustworks").forGetter(ReliquaryZones::rustworks),
            DensityFunction.NoiseHolder.CODEC.fieldOf("archipelago").forGetter(ReliquaryZones::archipelago),
            Codec.DOUBLE.fieldOf("mist_threshold").forGetter(ReliquaryZones::mistThreshold)
        ).apply(instance, ReliquaryZones::new));

    public static final KeyDispatchDataCodec<ReliquaryZones> CODEC =
        KeyDispatchDataCodec.of(MAP_CODEC);

    /** Parameters of the noise the world key is read from in {@link #worldKey(long)}. */
    public static final NormalNoise.NoiseParameters NOISE_PARAMETERS =
        new NormalNoise.NoiseParameters(-4, 1.0, new double[] {});

    /** Chunks per reliquary cell. */
    public static final int CELL_CHUNKS = 160;
    /** Block span of a cell. */
    public static final int CELL = CELL_CHUNKS << 4;

    /** How many chunks a center may stray from its cell's middle on each axis. */
    private static final int JITTER_CHUNKS = 44;
    /** Chance that a cell holds a pocket at all. */
    private static final double PRESENCE = 0.85;
    /** Blocks from a reliquary center inside which the clearing is full. */
    public static final double INNER_RADIUS = 260;
    /** Blocks from a reliquary center beyond which there is no clearing. */
    public static final double OUTER_RADIUS = 340;
    /** Inner probe ring radius for the Rustworks clearance. */
    private static final double RUST_PROBE = 220;

    private final DensityFunction.NoiseHolder noise;
    private final DensityFunction.NoiseHolder rustworks;
    private final DensityFunction.NoiseHolder archipelago;
    private final double mistThreshold;

    /** Whether each cell's nominal center is clear of the Rustworks. */
    private final Map<Long, Boolean> validCells = new ConcurrentHashMap<>();

    /** Lazily computed from {@link #noise}. */
    private volatile Long worldKey;

    public ReliquaryZones(
        DensityFunction.NoiseHolder noise,
        DensityFunction.NoiseHolder rustworks,
        DensityFunction.NoiseHolder archipelago,
        double mistThreshold
    ) {
        this.noise = noise;
        this.rustworks = rustworks;
        this.archipelago = archipelago;
        this.mistThreshold = mistThreshold;
    }

    public static ReliquaryZones of(RandomState random) {
        return new ReliquaryZones(
            wired(random, ModNoises.RELIQUARY),
            wired(random, ModNoises.RUSTWORKS),
            wired(random, ModNoises.ARCHIPELAGO),
            -0.3F);
    }

    private static DensityFunction.NoiseHolder wired(RandomState random, ResourceKey<NormalNoise.NoiseParameters> key) {
        NormalNoise instance = random.getOrCreateNoise(key);
        return new DensityFunction.NoiseHolder(Holder.direct(instance.parameters()), instance);
    }

    /**
     * The world key derived from a seed alone, by building the reliquary noise
     * directly instead of going through a {@link RandomState}.
     */
    public static long worldKey(long seed) {
        NormalNoise instance = NormalNoise.create(
            WorldgenRandom.Algorithm.XOROSHIRO.newInstance(seed)
                .forkPositional().fromHashOf(McIds.id(ModNoises.RELIQUARY)),
            NOISE_PARAMETERS);
        return worldKey(instance.getValue(0.5, 0, 0.5), instance.getValue(1031.25, 17, -2077.75));
    }

    private static long worldKey(double at, double elsewhere) {
        // Multiplying by an odd constant before the xor keeps the two samples from cancelling when
        // they are equal.
        return mix(Double.doubleToLongBits(at) * 0x9E3779B97F4A7C15L ^ Double.doubleToLongBits(elsewhere));
    }

    /**
     * This is a benign race: two threads may both compute the key, but they get the same value
     * from the same noise, so the last write is harmless.
     */
    private long key() {
        Long key = worldKey;
        if (key == null) {
            key = worldKey(noise.getValue(0.5, 0, 0.5), noise.getValue(1031.25, 17, -2077.75));
            worldKey = key;
        }
        return key;
    }

    private static long mix(long h) {
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }

    // --- cell geometry -----------------------------------------------------------------------

    /**
     * The candidate center of a cell, a pure function of {@code key} and the
     * cell coordinates, in absolute chunk coordinates. Null when the cell is
     * barren.
     *
     * <p>Terrain checks (proximity to the Rustworks) are done on the instance
     * side, in {@link #center}.
     */
    public static @Nullable ChunkPos nominalCenter(long key, int cellX, int cellZ) {
        // Putting cellX and cellZ through different multipliers before mix keeps cell (a, b) from
        // hashing like (b, a).
        long hash = mix(key ^ mix(cellX * 7146057691288625177L + cellZ * 2232777461L));
        // The top 24 bits give a fraction in [0, 1), so about 85% of cells hold a candidate.
        if ((hash >>> 40) / (double) (1 << 24) >= PRESENCE) return null;

        int span = 2 * JITTER_CHUNKS + 1;
        // The x offset falls in [-44, 44] chunks; span is 89.
        int x = (int) Math.floorMod(hash, (long) span) - JITTER_CHUNKS;
        // Shifting by 20 bits gives z a different part of the hash than x, so the two offsets are
        // not tied together.
        int z = (int) Math.floorMod(hash >>> 20, (long) span) - JITTER_CHUNKS;
        // The cell middle is chunk 80 of 160, so a center sits 36 to 124 chunks into its cell and
        // at least 72 chunks from the next cell's center.
        return new ChunkPos(cellX * CELL_CHUNKS + CELL_CHUNKS / 2 + x, cellZ * CELL_CHUNKS + CELL_CHUNKS / 2 + z);
    }

    /** Cell column holding a chunk: pure arithmetic, no noise. */
    public static int cellOfChunk(int chunk) {
        return Math.floorDiv(chunk, CELL_CHUNKS);
    }

    /**
     * The cell's center, or null when the cell is barren or its center sits
     * too close to a Rustworks zone. The Rustworks check is memoised per cell.
     */
    public @Nullable ChunkPos center(int cellX, int cellZ) {
        ChunkPos center = nominalCenter(key(), cellX, cellZ);
        if (center == null) return null;

        // Because the memo is keyed by cell, the result assumes the same nominal center each time;
        // that holds because key() is fixed once it is computed.
        boolean valid = validCells.computeIfAbsent(
            McChunks.key(cellX, cellZ), k -> clearOfRustworks(center));
        return valid ? center : null;
    }

    /** The reliquary of the cell holding a block column, if any. */
    public @Nullable ChunkPos centerNear(int blockX, int blockZ) {
        // Only the block's own cell is looked up. This relies on the center being at least 36
        // chunks (576 blocks) inside its cell, which is more than OUTER_RADIUS (340), so no
        // clearing reaches into a neighbouring cell.
        return center(cellOfChunk(blockX >> 4), cellOfChunk(blockZ >> 4));
    }

    private boolean clearOfRustworks(ChunkPos center) {
        // Probe the center and two rings of eight points around it; any sample
        // above the Rustworks minimum rejects the center.
        RustworksZones rust = new RustworksZones(rustworks, archipelago, mistThreshold);
        int x = center.getMiddleBlockX();
        int z = center.getMiddleBlockZ();
        // A value above -LIMIT means some zone's edge comes within LIMIT blocks of this point.
        if (rust.compute(new SinglePointContext(x, 0, z)) > -RustworksZones.LIMIT) return false;
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4.0;
            // The rings at 220 and 340 blocks cover the clearing's inner area and its outer edge,
            // where the clearing ends.
            for (double radius : new double[] {RUST_PROBE, OUTER_RADIUS}) {
                int probeX = x + (int) Math.round(Math.cos(angle) * radius);
                int probeZ = z + (int) Math.round(Math.sin(angle) * radius);
                if (rust.compute(new SinglePointContext(probeX, 0, probeZ)) > -RustworksZones.LIMIT) return false;
            }
        }
        return true;
    }

    // --- the clearance -----------------------------------------------------------------------

    /**
     * Clearing strength of a column: 0 away from any reliquary, 1 within
     * {@link #INNER_RADIUS} of its center, smoothstepped in between.
     */
    public double clearing(int x, int z) {
        // A null center comes from either a barren cell or a cell rejected by the Rustworks check;
        // both give no clearing.
        @Nullable ChunkPos center = centerNear(x, z);
        if (center == null) return 0;

        double dx = x - center.getMiddleBlockX();
        double dz = z - center.getMiddleBlockZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance >= OUTER_RADIUS) return 0;

        // For example, at a distance of 300, t = (340 - 300) / 80 = 0.5 and the smoothstep gives
        // 0.5; at 260 or less, t clamps to 1.
        double t = Mth.clamp((OUTER_RADIUS - distance) / (OUTER_RADIUS - INNER_RADIUS), 0, 1);
        return t * t * (3 - 2 * t);
    }

    @Override
    public double compute(FunctionContext context) {
        return clearing(context.blockX(), context.blockZ());
    }

    // --- component access --------------------------------------------------------------------

    public DensityFunction.NoiseHolder noise() { return noise; }

    public DensityFunction.NoiseHolder rustworks() { return rustworks; }

    public DensityFunction.NoiseHolder archipelago() { return archipelago; }

    public double mistThreshold() { return mistThreshold; }

    @Override
    public DensityFunction mapAll(DensityFunction.Visitor visitor) {
        return visitor.apply(new ReliquaryZones(
            visitor.visitNoise(noise),
            visitor.visitNoise(rustworks),
            visitor.visitNoise(archipelago),
            mistThreshold));
    }

    @Override
    public double minValue() { return 0; }

    @Override
    public double maxValue() { return 1; }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
}
