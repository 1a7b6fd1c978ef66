package net.eltarix.upfall.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * The <b>Needle Garden</b>: a field of narrow conical spires.
 *
 * <p>Mechanism. The world is tiled into cells of {@value #CELL} blocks, each
 * holding at most one needle. The <i>shape</i> noise, sampled at a fixed point
 * per cell, leaves some cells empty. In a surviving cell the root is jittered
 * around the cell center, the <i>presence</i> noise at the root decides how tall
 * the needle stands (up to {@code maxHeight}), and the shape noise varies its
 * radius.
 *
 * <p>The field is the tallest cone over the 3x3 neighbouring cells of a column,
 * and never below 0.
 */
public record NeedleField(
    DensityFunction.NoiseHolder jitter,
    DensityFunction.NoiseHolder shape,
    DensityFunction.NoiseHolder presence,
    double maxHeight
) implements DensityFunction.SimpleFunction {

    public static final MapCodec<NeedleField> MAP_CODEC =
        RecordCodecBuilder.mapCodec(instance -> instance.group(
            DensityFunction.NoiseHolder.CODEC.fieldOf("jitter").forGetter(NeedleField::jitter),
            DensityFunction.NoiseHolder.CODEC.fieldOf("shape").forGetter(NeedleField::shape),
            DensityFunction.NoiseHolder.CODEC.fieldOf("presence").forGetter(NeedleField::presence),
            Codec.DOUBLE.fieldOf("max_height").forGetter(NeedleField::maxHeight)
        ).apply(instance, NeedleField::new));

    public static final KeyDispatchDataCodec<NeedleField> CODEC =
        KeyDispatchDataCodec.of(MAP_CODEC);

    /** Tile size: needle roots are spaced roughly this far apart. */
    private static final int CELL = 40;
    /** Half-extent of a root's jitter within its cell, as a fraction of {@link #CELL}. */
    private static final double JITTER = 0.32;
    /** Scale from cell coordinates to the point where a cell's noises are sampled. */
    private static final double CELL_SAMPLE = 5.3;

    @Override
    public double compute(FunctionContext ctx) {
        int px = ctx.blockX();
        int pz = ctx.blockZ();
        int cx = Math.floorDiv(px, CELL);
        int cz = Math.floorDiv(pz, CELL);

        // Starting at 0 keeps the field non-negative, because cones go below zero past their
        // radius and empty cells return 0.
        double best = 0.0;
        // Each cone reaches at most radius 6.5 blocks from a root jittered by up to 0.32 * 40 =
        // 12.8 blocks off its cell center, so only the 3x3 cells around the column can cover it.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                best = Math.max(best, cone(cx + i, cz + j, px, pz));
            }
        }
        return best;
    }

    private double cone(int cx, int cz, int px, int pz) {
        double cellSampleX = CELL_SAMPLE * cx;
        double cellSampleZ = CELL_SAMPLE * cz;
        // Reading at a fixed point per cell makes the cell's fate the same for every column in it;
        // y 71 keeps this test separate from the radius read at y 0.
        if (shape.getValue(cellSampleX, 71, cellSampleZ) < -0.25) return 0.0;

        // Jittered root, each axis read at its own y offset of the jitter noise.
        double rootX = ((cx + 0.5) + JITTER * unit(jitter.getValue(cellSampleX, 0, cellSampleZ))) * CELL;
        double rootZ = ((cz + 0.5) + JITTER * unit(jitter.getValue(cellSampleX, 37, cellSampleZ))) * CELL;

        // Height ramps from nothing at presence 0.48 to full height at 0.66.
        double standing = Mth.clamp((presence.getValue(rootX, 0, rootZ) - 0.48) / 0.18, 0.0, 1.0);
        double height = standing * maxHeight;
        // Stopping here skips the radius and distance work for cells whose presence is at or below
        // 0.48.
        if (height <= 0.0) return 0.0;

        // Radius from the cone's own shape field, between 3.5 and 6.5 blocks.
        double radius = 5.0 + 1.5 * unit(shape.getValue(cellSampleX, 0, cellSampleZ));

        double distance = Math.sqrt((px - rootX) * (px - rootX) + (pz - rootZ) * (pz - rootZ));
        // This goes negative beyond the radius, for example -height at twice the radius; compute's
        // max with 0 hides that.
        return height * (1.0 - distance / radius); // full height at the root, 0 at the radius
    }

    private static double unit(double v) {
        return Mth.clamp(v, -1.0, 1.0);
    }

    @Override
    public DensityFunction mapAll(DensityFunction.Visitor visitor) {
        return visitor.apply(new NeedleField(
            visitor.visitNoise(jitter),
            visitor.visitNoise(shape),
            visitor.visitNoise(presence),
            maxHeight
        ));
    }

    @Override
    public double minValue() { return 0.0; }

    /**
     * This holds only when maxHeight is non-negative, because the largest cone value is standing 1
     * times maxHeight.
     */
    @Override
    public double maxValue() { return maxHeight; }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CODEC; }
}
