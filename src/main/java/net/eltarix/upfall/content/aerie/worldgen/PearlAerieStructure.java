package net.eltarix.upfall.content.aerie.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.content.aerie.AerieStructures;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * The Pearl Aerie. Its shape is a pure function of a seed and its position
 * — see {@link AerieLayout}.
 * <p>
 * The layout is evaluated here, before any terrain exists, and each tower is
 * measured against the ground around it. The structure is only placed where
 * the towers are almost all air.
 */
public class PearlAerieStructure extends Structure {

    public static final MapCodec<PearlAerieStructure> CODEC = simpleCodec(PearlAerieStructure::new);

    /** Lowest base height tried for the keep. */
    static final int MIN_BASE = 124;

    /** Highest base height tried for the keep. */
    static final int MAX_BASE = 160;

    /** Base height preferred when two candidates measure the same. */
    static final int PREFERRED_BASE = 140;

    /** How much of the measured columns is allowed to be solid. */
    static final double MAX_SOLID_RATIO = 0.04;

    static final int MIN_TOWERS = 4;

    public PearlAerieStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        // The layout seed comes from the generation context's random, so the same chunk always
        // yields the same aerie.
        long seed = context.random().nextLong();

        // Stay out of the clearings of reliquary zones.
        BlockPos probe = new BlockPos(chunkPos.getMiddleBlockX(), 0, chunkPos.getMiddleBlockZ());
        if (ReliquaryZones.of(context.randomState())
                .clearing(probe.getX(), probe.getZ()) > 0.0D) {
            return Optional.empty();
        }

        // Sample every tower at its centre and at four points on its rim,
        // over its whole height.
        AerieLayout.Plan draft = AerieLayout.plan(seed, probe);
        if (draft.towers().size() < MIN_TOWERS) return Optional.empty();

        List<Probe> probes = new ArrayList<>();
        for (AerieLayout.Tower tower : draft.towers()) {
            // Five columns are sampled per tower: the centre and four rim points.
            int[][] offsets = {{0, 0}, {tower.radius(), 0}, {-tower.radius(), 0}, {0, tower.radius()}, {0, -tower.radius()}};
            for (int[] offset : offsets) {
                NoiseColumn column = context.chunkGenerator().getBaseColumn(
                        tower.base().getX() + offset[0], tower.base().getZ() + offset[1],
                        context.heightAccessor(), context.randomState());
                probes.add(new Probe(column, tower.bottom(), tower.top()));
            }
        }

        // Pick the keep's height where the towers meet the least solid ground,
        // preferring the one nearest PREFERRED_BASE on a tie.
        int bestBase = -1;
        int bestSolid = Integer.MAX_VALUE;
        int samples = 0;
        // This tries bases 124, 128 ... 160, ten in all, sampling every third block.
        for (int base = MIN_BASE; base <= MAX_BASE; base += 4) {
            int solid = 0;
            int total = 0;
            for (Probe sample : probes) {
                for (int y = sample.from() + base; y <= sample.to() + base; y += 3) {
                    total++;
                    if (!sample.column().getBlock(y).isAir()) solid++;
                }
            }
            // The first base always wins against MAX_VALUE. After that, a tie goes to the base
            // nearer PREFERRED_BASE.
            if (solid < bestSolid
                    || solid == bestSolid && Math.abs(base - PREFERRED_BASE) < Math.abs(bestBase - PREFERRED_BASE)) {
                bestSolid = solid;
                bestBase = base;
                samples = total;
            }
        }

        // Example: 500 samples allow at most 20 solid.
        if (bestSolid > samples * MAX_SOLID_RATIO) return Optional.empty();

        // The x and z match the probe, so the real layout is the draft raised by bestBase.
        final BlockPos origin = new BlockPos(probe.getX(), bestBase, probe.getZ());
        return Optional.of(new GenerationStub(origin, builder -> addPieces(builder, origin, seed)));
    }

    /**
     * Piece indices follow the plan's order. Each piece recomputes the same plan from origin and
     * seed.
     */
    public static void addPieces(StructurePiecesBuilder builder, BlockPos origin, long seed) {
        AerieLayout.Plan plan = AerieLayout.plan(seed, origin);
        for (int i = 0; i < plan.towers().size(); i++) {
            builder.addPiece(new AeriePiece(origin, seed, false, i));
        }
        for (int i = 0; i < plan.bridges().size(); i++) {
            builder.addPiece(new AeriePiece(origin, seed, true, i));
        }
    }

    @Override
    public StructureType<?> type() {
        return AerieStructures.PEARL_AERIE_TYPE.get();
    }
}
