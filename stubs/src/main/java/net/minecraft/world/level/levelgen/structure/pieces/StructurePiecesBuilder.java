// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Collects the pieces of one structure start. */
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    /** The first piece whose box intersects {@code box}, or null. */
    public StructurePiece findCollisionPiece(BoundingBox box) {
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(box)) return piece;
        }
        return null;
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public void clear() {
        pieces.clear();
    }

    public PiecesContainer build() {
        return new PiecesContainer(pieces);
    }
}
