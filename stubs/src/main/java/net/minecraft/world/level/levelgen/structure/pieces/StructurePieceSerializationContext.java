// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceSerializationContext {
}
