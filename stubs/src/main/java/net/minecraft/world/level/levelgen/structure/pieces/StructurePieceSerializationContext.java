// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;

/** What a piece may use while it is saved or loaded. */
public record StructurePieceSerializationContext(RegistryAccess registryAccess) {
}
