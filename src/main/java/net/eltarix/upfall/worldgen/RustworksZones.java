package net.eltarix.upfall.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * The <b>Rustworks</b>: large, isolated, roughly circular zones, at most one
 * per macro-cell of {@value #CELL} blocks.
 *
 * <ul>
 *   <li>the zone center is jittered within the cell by a per-cell hash;</li>
 *   <li><b>Presence</b> (a per-cell hash) decides whether the cell holds a zone
 *       at all;</li>
 *   <li>an <b>ocean test</b> on the archipelago noise drops zones whose center
 *       or rim reach into the mist sea;</li>
 *   <li><b>Radius</b> (a per-cell hash in {@code [MIN_RADIUS, MAX_RADIUS]}) is
 *       the per-zone size;</li>
 *   <li><b>Corrugated edges</b>: the shape noise modulates the radius by up to
 *       {@link #WARP} of itself.</li>
 * </ul>
 *
 * <p>The value is the distance inside the corrugated edge, clamped to
 * {@code [-LIMIT, LIMIT]}.
 */
public record RustworksZones(
    DensityFunction.NoiseHolder shape,
    DensityFunction.NoiseHolder archipelago,
    double mistThreshold
) implements DensityFunction.SimpleFunction {

    public static final MapCodec<RustworksZones> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            DensityFunction.NoiseHolder.CODEC.fieldOf("shape").forGetter(RustworksZones::shape),
            DensityFunction.NoiseHolder.CODEC.fieldOf("archipelago").forGetter(RustworksZones::archipelago),
            Codec.DOUBLE.fieldOf("mist_threshold").forGetter(RustworksZones::mistThreshold)
        ).apply(instance, RustworksZones::new));

    public static final KeyDispatchDataCodec<RustworksZones> CODEC =
        KeyDispatchDataCodec.of(MAP_CODEC);

    /** Bound of the zone value, on both sides. */
    public static final double LIMIT = 64;

    /** Macro-cell: at most one Rustworks zone per cell. */
    private static final int CELL = 16 * 128;
    /** How far a zone's center may stray from its cell's center, as a fraction of {@link #CELL}. */
    private static final double JITTER = 0.25;
    /** Chance that a macro-cell holds a zone at all. */
    private static final double PRESENCE = 0.6;
    /** Smallest zone radius, in blocks. */
    private static final double MIN_RADIUS = 320;
    /** Largest zone radius, in blocks. */
    private static final double MAX_RADIUS = 720;
    /** How much the shape noise modulates the zone radius — the perimeter's corrugation. */
    private static final double WARP = 0.15;
    /** How far above the mist threshold the archipelago noise must stay around a zone. */
    private static final double MIST_MARGIN = 0.04;
    /**
     * Farthest from its center that a zone can rise above {@code -LIMIT}: the
     * maximum radius with the corrugation pushing it out, plus the clamp range.
     */
    private static final double REACH = MAX_RADIUS * (1 + WARP) + LIMIT;

    @Override
    public double compute(FunctionContext ctx) {
        int x = ctx.blockX();
        int z = ctx.blockZ();
        int cx = Math.floorDiv(x, CELL);
        int cz = Math.floorDiv(z, CELL);

        // The floor -LIMIT matches the value zone() gives to cells with no zone, or whose zone is
        // out of reach.
        double best = -LIMIT;
        // This 3x3 scan is enough: the center jitter is at most 0.25 * 2048 = 512 blocks and REACH
        // is 720 * 1.15 + 64 = 892, which together stay under the 2048-block cell width.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                best = Math.max(best, zone(cx + i, cz + j, x, z));
            }
        }
        return best;
    }

    private double zone(int cx, int cz, int x, int z) {
        // The jitter hash maps into [-1, 1), so the center moves at most 512 blocks along each
        // axis.
        double centerX = (cx + 0.5 + JITTER * (2.0 * hash(cx, cz, 1) - 1.0)) * CELL;
        double centerZ = (cz + 0.5 + JITTER * (2.0 * hash(cx, cz, 2) - 1.0)) * CELL;
        double dx = x - centerX;
        double dz = z - centerZ;
        double distance = Math.sqrt(dx * dx + dz * dz);

        // The cheap distance test runs before the presence hash and the twelve-point mist probe,
        // so far-away cells skip the noise reads.
        if (distance > REACH) return -LIMIT;
        if (hash(cx, cz, 3) >= PRESENCE) return -LIMIT;

        double radius = MIN_RADIUS + hash(cx, cz, 4) * (MAX_RADIUS - MIN_RADIUS);
        if (!clearOfMistsea(centerX, centerZ, radius)) return -LIMIT;

        // The shape noise at the column warps how far the zone reaches.
        double warp = Mth.clamp(shape.getValue(x, 0, z), -1, 1);
        // For example, radius 500 with warp 1 reaches out to 575 blocks; a column at 600 blocks
        // gets -25.
        return Mth.clamp(radius * (1 + WARP * warp) - distance, -LIMIT, LIMIT);
    }

    /**
     * True when the center sits clearly above the mist threshold and at most
     * two of twelve samples on the zone's rim fall below it (plus {@link #MIST_MARGIN}).
     */
    private boolean clearOfMistsea(double centerX, double centerZ, double radius) {
        // The center needs twice the margin of the rim samples.
        if (archipelago.getValue(centerX, 0, centerZ) < mistThreshold + MIST_MARGIN * 2) return false;
        int misty = 0;
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI / 6;
            if (archipelago.getValue(centerX + Math.cos(angle) * radius, 0, centerZ + Math.sin(angle) * radius) < mistThreshold + MIST_MARGIN) misty++;
        }
        // Allow the odd grazing sample, but reject a candidate that genuinely
        // touches the mist sea.
        return misty <= 2;
    }

    private double hash(int cx, int cz, int salt) {
        // Salted coordinates and a y near 4096 keep these reads apart from the edge warp, which
        // samples the same noise at y 0.
        double raw = shape.getValue(cx * 811.37 + salt * 97.13, 4096 + salt * 331, cz * 811.37 - salt * 53.71);
        // Scaling by 7919 and keeping the fraction spreads smooth noise into a value in [0, 1)
        // that behaves like a hash.
        return Mth.frac(raw * 7919);
    }

    @Override
    public DensityFunction mapAll(DensityFunction.Visitor visitor) {
        return visitor.apply(new RustworksZones(
            visitor.visitNoise(shape), visitor.visitNoise(archipelago), mistThreshold));
    }

    @Override
    public double minValue() { return -LIMIT; }

    @Override
    public double maxValue() { return LIMIT; }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
}
