package net.eltarix.upfall.content.reliquary.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * The tilted reliquary. It only generates in the center chunk of a zone cell
 * ({@link ReliquaryZones}).
 */
public class TiltedReliquaryStructure extends Structure {

    public static final MapCodec<TiltedReliquaryStructure> CODEC =
            simpleCodec(TiltedReliquaryStructure::new);

    /** Y band of the structure origin. */
    static final int MIN_BASE = 170;
    static final int MAX_BASE = 200;

    public TiltedReliquaryStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();

        // Only the zone cell's center chunk hosts the reliquary.
        ChunkPos center = ReliquaryZones.of(context.randomState())
                .center(ReliquaryZones.cellOfChunk(McChunks.x(chunk)), ReliquaryZones.cellOfChunk(McChunks.z(chunk)));
        // Repeats the placement check using the random state, so a chunk passing placement but not
        // this test generates nothing.
        if (center == null || !center.equals(chunk)) {
            return Optional.empty();
        }

        // Base height and layout seed come from the structure's random.
        int base = MIN_BASE + context.random().nextInt(MAX_BASE - MIN_BASE + 1);
        // Base is drawn before the seed; swapping these two calls changes every generated layout.
        long seed = context.random().nextLong();
        BlockPos origin = new BlockPos(chunk.getMiddleBlockX(), base, chunk.getMiddleBlockZ());
        return Optional.of(new GenerationStub(origin, builder -> addPieces(builder, origin, seed)));
    }

    /**
     * Plans the reliquary and adds one piece per cube, link, debris and
     * fragment, the approach if there is one, and one piece per trail.
     */
    public static void addPieces(StructurePiecesBuilder builder, BlockPos origin, long seed) {
        ReliquaryLayout.Plan plan = ReliquaryLayout.plan(seed, origin);
        for (int i = 0; i < plan.cubes().size(); i++) {
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.CUBE, i));
        }
        for (int i = 0; i < plan.links().size(); i++) {
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.LINK, i));
        }
        for (int i = 0; i < plan.debris().size(); i++) {
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.DEBRIS, i));
        }
        for (int i = 0; i < plan.fragments().size(); i++) {
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.FRAGMENT, i));
        }
        if (plan.approach() != null) {
            // The approach uses index 0 since there is at most one.
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.APPROACH, 0));
        }
        for (int i = 0; i < plan.trails().size(); i++) {
            builder.addPiece(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.TRAIL, i));
        }
    }

    @Override
    public StructureType<?> type() {
        return ReliquaryStructures.TILTED_RELIQUARY_TYPE.get();
    }
}
