package net.eltarix.upfall.content.grotto;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The crystal grotto's structure type: picks a point in the chunk, and each
 * accepted site becomes a {@link GrottoPiece}.
 *
 * <p>A site is refused inside the reliquary clearing, when its column has no
 * cloud top between y 50 and 66, or when any of four rim samples six blocks
 * away has no such top or one more than six blocks from the centre's.
 */
public class GrottoStructure extends Structure {

    public static final MapCodec<GrottoStructure> CODEC = simpleCodec(GrottoStructure::new);

    public GrottoStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        RandomSource random = context.random();
        // 4 + 0..7 keeps the centre 4 to 11 blocks into the chunk, away from the chunk edges.
        int x = chunk.getBlockX(4 + random.nextInt(8));
        int z = chunk.getBlockZ(4 + random.nextInt(8));

        // Never in the reliquary clearing
        if (ReliquaryZones.of(context.randomState()).clearing(x, z) > 0.0) {
            return Optional.empty();
        }
        // The centre column must have a cloud top in range
        int top = cloudTop(context, x, z);
        if (top < 0) {
            return Optional.empty();
        }
        // The rim columns must stand within six blocks of the centre's top
        for (int[] d : RIM_SAMPLES) {
            int rim = cloudTop(context, x + d[0], z + d[1]);
            // A rim with no valid top, or differing by more than 6, such as centre 58 and rim 65,
            // refuses the site.
            if (rim < 0 || Math.abs(rim - top) > 6) {
                return Optional.empty();
            }
        }
        // The seed is drawn after all checks so refused sites do not shift it; it drives both
        // layout and cache loot.
        long seed = random.nextLong();
        // The stub position uses a fixed y of 29, independent of the cloud top.
        return Optional.of(new GenerationStub(new BlockPos(x, 29, z),
                builder -> builder.addPiece(GrottoPiece.create(seed, x, z, top))));
    }

    // Offsets of the rim columns sampled around the centre
    private static final int[][] RIM_SAMPLES = {
            {6, 0}, {-6, 0}, {0, 6}, {0, -6}
    };

    /** The column's highest solid block above y 30, or -1 when there is none or it lies outside y 50..66. */
    private static int cloudTop(GenerationContext context, int x, int z) {
        // The base column is the generator's noise terrain, before any features or structures.
        NoiseColumn column = context.chunkGenerator().getBaseColumn(
                x, z, context.heightAccessor(), context.randomState());
        int top = McLevel.maxYExclusive(context.heightAccessor()) - 1;
        // The scan stops at y 30; a column whose only solid blocks lie below that has no top.
        for (int y = top; y >= 30; y--) {
            if (!column.getBlock(y).isAir()) {
                // Only the first solid block found counts; a higher one outside 50..66 refuses the
                // column even if a lower one lies in range.
                return y >= 50 && y <= 66 ? y : -1;
            }
        }
        return -1;
    }

    @Override
    public StructureType<?> type() {
        return GrottoStructures.TYPE.get();
    }
}
