// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
}
