package net.eltarix.upfall.content.aerie.worldgen;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.aerie.AerieStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One tower or bridge in the aerie, handed the aerie's seed and nothing else.
 *
 * <p>This piece knows where it stands and which one it is, and that is all it
 * knows: the whole layout is recomputed from the seed whenever the blueprint is
 * asked for. Two instances of this piece can therefore never disagree, because
 * they have each worked it out from the same inputs.
 */
public class AeriePiece extends StructurePiece {

    private final BlockPos origin;
    private final long seed;
    private final boolean bridge;
    private final int index;

    private AerieBlueprint blueprint;

    public AeriePiece(BlockPos origin, long seed, boolean bridge, int index) {
        // This box covers only the origin until the blueprint's real bounds replace it below.
        super(AerieStructures.PEARL_AERIE_PIECE.get(), 0, new BoundingBox(origin));
        this.origin = origin;
        this.seed = seed;
        this.bridge = bridge;
        this.index = index;
        // No orientation, so coordinates are used as given with no rotation or mirroring.
        setOrientation(null);
        this.boundingBox = blueprint().bounds();
    }

    /**
     * The saved bounding box is restored by super. The blueprint is rebuilt lazily from these four
     * fields.
     */
    public AeriePiece(CompoundTag tag) {
        super(AerieStructures.PEARL_AERIE_PIECE.get(), tag);
        this.origin = BlockPos.of(McNbt.getLong(tag, "Origin"));
        this.seed = McNbt.getLong(tag, "Seed");
        this.bridge = McNbt.getBoolean(tag, "Bridge");
        this.index = McNbt.getInt(tag, "Index");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("Origin", origin.asLong());
        tag.putLong("Seed", seed);
        tag.putBoolean("Bridge", bridge);
        tag.putInt("Index", index);
    }

    /**
     * Synchronized so concurrent callers compute and share one blueprint.
     */
    public synchronized AerieBlueprint blueprint() {
        if (blueprint == null) {
            AerieLayout.Plan plan = AerieLayout.plan(seed, origin);
            // This gives each piece its own seed. Example: seed 5 for bridge 2 gives 155 + 1000 +
            // 2 = 1157. Towers and bridges stay apart while index < 1000.
            long pieceSeed = seed * 31L + (bridge ? 1000L : 0L) + index;
            blueprint = bridge
                    ? AerieBlueprint.bridge(plan, index, pieceSeed)
                    : AerieBlueprint.tower(plan, index, pieceSeed);
        }
        return blueprint;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Placement is limited to the chunk box, so each chunk fills in only its own part.
        blueprint().place(level, chunkBox, random);
    }
}
