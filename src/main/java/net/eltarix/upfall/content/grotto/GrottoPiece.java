package net.eltarix.upfall.content.grotto;

import net.eltarix.upfall.compat.mc.McNbt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * The grotto's generation piece, spanning the layout's bounds.
 *
 * <p>The piece saves only its seed, centre and cloud top, and rebuilds its
 * {@link GrottoLayout} from them when loaded.
 */
public class GrottoPiece extends StructurePiece {

    /**
     * The layout is rebuilt from saved values, not stored, so it must depend on seed, centre and
     * top alone to reload the same.
     */
    private final GrottoLayout layout;
    private final long seed;
    private final int x;
    private final int z;

    private GrottoPiece(GrottoLayout layout, long seed, int x, int z) {
        // Gen depth 0; the piece box is the layout's bounds, so the layout must exist before the
        // super call.
        super(GrottoStructures.PIECE.get(), 0, layout.bounds());
        this.layout = layout;
        this.seed = seed;
        this.x = x;
        this.z = z;
    }

    /** A fresh piece at the given seed, centre and cloud top. */
    public static GrottoPiece create(long seed, int x, int z, int topY) {
        return new GrottoPiece(new GrottoLayout(seed, x, z, topY), seed, x, z);
    }

    /** Rebuilds the piece from its NBT - the layout is recomputed. */
    public GrottoPiece(CompoundTag tag) {
        super(GrottoStructures.PIECE.get(), tag);
        this.seed = McNbt.getLong(tag, "Seed");
        this.x = McNbt.getInt(tag, "X");
        this.z = McNbt.getInt(tag, "Z");
        // TopY is read back and handed to the layout; the piece itself keeps no separate copy.
        this.layout = new GrottoLayout(seed, x, z, McNbt.getInt(tag, "TopY"));
    }

    /** The piece's layout. */
    public GrottoLayout layout() {
        return layout;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("Seed", seed);
        tag.putInt("X", x);
        tag.putInt("Z", z);
        // TopY comes from the layout, so the layout must keep the value it was built with.
        tag.putInt("TopY", layout.topY());
    }

    // Places the layout's blocks where the chunk box overlaps the piece box,
    // then sets the loot table of every cache inside the chunk box
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator chunkGenerator, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos) {
        // Clip to the overlap of chunk and piece boxes; writing outside the chunk being processed
        // is not allowed during generation.
        int minX = Math.max(chunkBox.minX(), boundingBox.minX());
        int maxX = Math.min(chunkBox.maxX(), boundingBox.maxX());
        int minZ = Math.max(chunkBox.minZ(), boundingBox.minZ());
        int maxZ = Math.min(chunkBox.maxZ(), boundingBox.maxZ());
        int minY = Math.max(chunkBox.minY(), boundingBox.minY());
        int maxY = Math.min(chunkBox.maxY(), boundingBox.maxY());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int bx = minX; bx <= maxX; bx++) {
            for (int bz = minZ; bz <= maxZ; bz++) {
                for (int by = minY; by <= maxY; by++) {
                    BlockState state = layout.stateAt(bx, by, bz);
                    // A null state means the layout leaves that block as it is.
                    if (state != null) {
                        // Clients are updated but no neighbour updates run, so placed blocks do
                        // not react to each other during generation.
                        level.setBlock(pos.set(bx, by, bz), state, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Caches roll their table on first open, seeded from the grotto and
        // the block so equal inputs give equal loot
        for (BlockPos cache : layout.caches()) {
            // Each cache is handled only by the chunk that contains it, so it gets its table
            // exactly once.
            if (chunkBox.isInside(cache)) {
                RandomizableContainer.setBlockEntityLootTable(level,
                        RandomSource.create(seed ^ cache.asLong()), cache, GrottoLoot.CRYSTAL_GROTTO);
            }
        }
    }
}
