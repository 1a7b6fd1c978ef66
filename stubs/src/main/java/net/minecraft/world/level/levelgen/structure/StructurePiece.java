// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * One part of a structure: a box, a generation depth and an orientation. It saves those under
 * "BB", "GD" and "O" and its own data through {@link #addAdditionalSaveData}.
 */
public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected BoundingBox boundingBox;
    protected int genDepth;
    private Direction orientation;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), readBox(tag));
        int o = tag.getIntOr("O", -1);
        this.orientation = o < 0 ? null : Direction.from2DDataValue(o);
    }

    private static BoundingBox readBox(CompoundTag tag) {
        // A missing or malformed "BB" gives a one-block box at the origin here, while the game
        // fails to load the piece.
        int[] v = tag.getIntArray("BB").orElse(new int[0]);
        return v.length == 6 ? new BoundingBox(v[0], v[1], v[2], v[3], v[4], v[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    /** The piece as a tag: its type-independent fields plus {@link #addAdditionalSaveData}. */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        // Unlike the game, which also writes an "id" entry naming the piece type, this tag has no
        // such entry.
        CompoundTag tag = new CompoundTag();
        BoundingBox b = boundingBox;
        tag.putIntArray("BB", new int[] {b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()});
        tag.putInt("O", orientation == null ? -1 : orientation.get2DDataValue());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    /** Places the part of the piece that lies inside {@code chunkBox}. */
    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public int getGenDepth() {
        return genDepth;
    }

    public StructurePieceType getType() {
        return type;
    }

    public Direction getOrientation() {
        return orientation;
    }

    /**
     * The game's setOrientation also sets the piece's mirror and rotation from the direction,
     * while here only the direction is stored.
     */
    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
    }

    public void move(int dx, int dy, int dz) {
        boundingBox.move(dx, dy, dz);
    }

    public BlockPos getLocatorPosition() {
        return new BlockPos(boundingBox.getCenter());
    }
}
