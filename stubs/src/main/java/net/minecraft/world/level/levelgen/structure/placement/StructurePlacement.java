// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.StructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

public class StructurePlacement {
}
