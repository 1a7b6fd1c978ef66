// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

public class StructureSet {
}
