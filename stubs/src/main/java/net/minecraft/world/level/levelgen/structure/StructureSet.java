// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Structures that share one placement, each with a weight. */
public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public StructureSet(Holder<Structure> structure, StructurePlacement placement) {
        this(List.of(new StructureSelectionEntry(structure, 1)), placement);
    }

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
