// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType.
package net.minecraft.world.level.levelgen.structure.placement;

public class StructurePlacementType<T> {
}
