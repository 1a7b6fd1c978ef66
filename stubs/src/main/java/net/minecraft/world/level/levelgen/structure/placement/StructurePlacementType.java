// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructurePlacementType<SP extends StructurePlacement> {
    MapCodec<SP> codec();
}
