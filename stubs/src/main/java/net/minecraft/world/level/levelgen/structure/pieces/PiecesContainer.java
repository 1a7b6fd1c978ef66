// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer {
        pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    /** The box around every piece's box. */
    public BoundingBox calculateBoundingBox() {
        return BoundingBox.encapsulatingBoxes(pieces.stream().map(StructurePiece::getBoundingBox).toList())
            .orElseThrow(() -> new IllegalStateException("Unable to calculate boundingbox without pieces"));
    }
}
