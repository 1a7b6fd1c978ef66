// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/** What world generation leaves of one structure at its start chunk: the structure and its pieces. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieces;

    public StructureStart(Structure structure, PiecesContainer pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public boolean isValid() { return !pieces.isEmpty(); }

    public Structure getStructure() { return structure; }

    public List<StructurePiece> getPieces() { return pieces.pieces(); }
}
