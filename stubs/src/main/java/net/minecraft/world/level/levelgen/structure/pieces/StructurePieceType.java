// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceType {
    public static class ContextlessType {
    }
}
