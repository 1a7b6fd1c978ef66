package net.eltarix.upfall.content.reliquary.worldgen;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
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
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One part of the reliquary (cube, link, debris, approach, trail or fragment).
 * Every piece carries the same {@code origin + seed}; a piece loaded from NBT
 * re-derives the shared {@link ReliquaryLayout.Plan} (memoized) and builds
 * only its own blueprint from it.
 *
 * <p>Placement is clipped to the box handed to {@link #postProcess}.</p>
 */
public class ReliquaryPiece extends StructurePiece {

    /** Which slice of the reliquary a piece materialises. */
    public enum Kind { CUBE, LINK, DEBRIS, APPROACH, TRAIL, FRAGMENT }

    private final BlockPos origin;
    private final long seed;
    private final Kind kind;
    private final int index;

    // Built at construction for new pieces; for pieces loaded from NBT it is
    // built lazily on first use.
    private ReliquaryBlueprint blueprint;

    // The last computed plan, shared by all pieces so pieces of the same
    // structure plan once. Volatile so other worldgen threads see a whole record.
    private record CachedPlan(long seed, BlockPos origin, ReliquaryLayout.Plan plan) {}
    /**
     * Holds only the single most recent plan; pieces from two structures built in turn replan each
     * time.
     */
    private static volatile CachedPlan lastPlan;

    public ReliquaryPiece(ReliquaryLayout.Plan plan, long seed, Kind kind, int index) {
        // Starting box is a single block at the origin; it is replaced by the blueprint's bounds
        // below.
        super(ReliquaryStructures.TILTED_RELIQUARY_PIECE.get(), 0, new BoundingBox(plan.origin()));
        this.origin = plan.origin();
        this.seed = seed;
        this.kind = kind;
        this.index = index;
        // No orientation: the piece is never rotated or mirrored.
        setOrientation(null);
        // The piece box is the blueprint's bounds.
        this.blueprint = build(plan);
        // Bounds must come from the built blueprint because the piece box decides which chunks
        // call postProcess.
        this.boundingBox = blueprint.bounds();
    }

    public ReliquaryPiece(CompoundTag tag) {
        super(ReliquaryStructures.TILTED_RELIQUARY_PIECE.get(), tag);
        this.origin = BlockPos.of(McNbt.getLong(tag, "Origin"));
        this.seed = McNbt.getLong(tag, "Seed");
        // Kind is stored by ordinal, so reordering or inserting enum values remaps saved pieces.
        this.kind = Kind.values()[McNbt.getInt(tag, "Kind")];
        this.index = McNbt.getInt(tag, "Index");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("Origin", origin.asLong());
        tag.putLong("Seed", seed);
        tag.putInt("Kind", kind.ordinal());
        tag.putInt("Index", index);
    }

    public Kind kind() {
        return kind;
    }

    /**
     * The piece's blueprint, built on first use when missing, reusing the last
     * computed plan when its seed and origin match.
     */
    public synchronized ReliquaryBlueprint blueprint() {
        if (blueprint == null) {
            CachedPlan cached = lastPlan;
            // A plan is reused only when seed and origin both match, since the same seed at
            // another origin gives a different layout.
            if (cached == null || cached.seed() != seed || !cached.origin().equals(origin)) {
                cached = new CachedPlan(seed, origin, ReliquaryLayout.plan(seed, origin));
                lastPlan = cached;
            }
            blueprint = build(cached.plan());
        }
        return blueprint;
    }

    private ReliquaryBlueprint build(ReliquaryLayout.Plan plan) {
        // Distinct per piece so that pieces of one structure do not share random streams, e.g.
        // seed 5, LINK (1), index 2 gives 155 + 1000 + 2 = 1157.
        long pieceSeed = seed * 31L + kind.ordinal() * 1000L + index;
        return switch (kind) {
            case CUBE -> ReliquaryBlueprint.cube(plan, index, pieceSeed);
            case LINK -> ReliquaryBlueprint.link(plan, index, pieceSeed);
            case DEBRIS -> ReliquaryBlueprint.debris(plan, index, pieceSeed);
            case APPROACH -> ReliquaryBlueprint.approach(plan, pieceSeed);
            case TRAIL -> ReliquaryBlueprint.trail(plan, index, pieceSeed);
            case FRAGMENT -> ReliquaryBlueprint.fragments(plan, index, pieceSeed);
        };
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                             ChunkGenerator generator, RandomSource random,
                             BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        // Called once per chunk the piece overlaps, with box limited to that chunk, so placement
        // must clip to box.
        blueprint().place(level, box, random);
    }
}
