package net.eltarix.upfall.content.chronospire.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * A Chronospire: placed at a chunk centre outside reliquary clearings, at
 * the base height in the candidate band whose sampled columns are least
 * obstructed, and skipped when even that base is too buried.
 */
public class ChronospireStructure extends Structure {

    public static final MapCodec<ChronospireStructure> CODEC = simpleCodec(ChronospireStructure::new);

    /** Candidate base band, scanned in steps of four. */
    static final int MIN_BASE = 100;
    static final int MAX_BASE = 148;
    /** Ties between equally clear bases go to the one nearest this. */
    static final int PREFERRED_BASE = 124;
    /** Most solid samples a chosen base may have. */
    static final int MAX_SOLID = 10;

    public ChronospireStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();

        int x = chunk.getMiddleBlockX();
        int z = chunk.getMiddleBlockZ();

        // No spires inside reliquary clearings.
        if (ReliquaryZones.of(context.randomState()).clearing(x, z) > 0) {
            return Optional.empty();
        }

        // Sample the centre, an inner ring of six columns at radius 9 and
        // an outer ring of six at radius 19, turned by half a radian.
        NoiseColumn[] columns = new NoiseColumn[1 + 6 + 6];
        int[][] rings = new int[columns.length][2];
        for (int i = 0; i < 6; i++) {
            double angle = i * (Math.PI / 3);
            // Inner ring offsets at radius 9 are (9,0), (5,8), (-5,8), (-9,0), (-5,-8) and (5,-8).
            rings[1 + i] = new int[] {
                    (int) Math.round(9 * Math.cos(angle)),
                    (int) Math.round(9 * Math.sin(angle)) };
            rings[7 + i] = new int[] {
                    (int) Math.round(19 * Math.cos(angle + 0.5)),
                    (int) Math.round(19 * Math.sin(angle + 0.5)) };
        }
        ChunkGenerator gen = context.chunkGenerator();
        for (int i = 0; i < columns.length; i++) {
            columns[i] = gen.getBaseColumn(x + rings[i][0], z + rings[i][1],
                    context.heightAccessor(), context.randomState());
        }
        // Count solid samples per candidate base: the centre and inner
        // ring from 20 below to 90 above the base, the outer ring from 20
        // to 70 above it. Counting stops once a base can no longer beat
        // the best so far.
        int bestBase = -1;
        int bestCount = Integer.MAX_VALUE;
        // Bases tried are 100, 104, and so on up to 148, which makes 13 candidates.
        for (int base = MIN_BASE; base <= MAX_BASE; base += 4) {
            int count = 0;
            // Pruning means count can stop partway through. A base stopped early has count
            // above bestCount, so it can never replace the best.
            for (int i = 0; i < columns.length && count <= bestCount; i++) {
                boolean inner = i < 7;
                // Each inner column samples 37 heights, at every third y from base-20. Each outer
                // column samples 17, from base+20 to base+70.
                int from = inner ? base - 20 : base + 20;
                int to = inner ? base + 90 : base + 70;
                for (int y = from; y <= to; y += 3) {
                    if (!columns[i].getBlock(y).isAir()) {
                        count++;
                    }
                }
            }
            // Ties go to the base closest to 124. The first candidate always wins, since bestCount
            // starts at MAX_VALUE.
            if (count < bestCount || count == bestCount
                    && Math.abs(base - PREFERRED_BASE) < Math.abs(bestBase - PREFERRED_BASE)) {
                bestCount = count;
                bestBase = base;
            }
        }
        // Even the clearest base must have no more than 10 solid samples out of 13 columns.
        if (bestCount > MAX_SOLID) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, bestBase, z);
        // Rotation and seed are drawn from the context random, so the same world seed yields the
        // same spire.
        int rotation = context.random().nextInt(4);
        long seed = context.random().nextLong();
        return Optional.of(new GenerationStub(origin,
                builder -> builder.addPiece(new ChronospirePiece(origin, rotation, seed))));
    }

    @Override
    public StructureType<?> type() {
        return ChronoRegistries.CHRONOSPIRE.get();
    }
}
