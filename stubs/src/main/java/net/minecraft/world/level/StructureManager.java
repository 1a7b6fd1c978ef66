// Plain stand-in for the host's net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Plain: the level keeps no structure starts, so no position lies inside one. */
public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        return StructureStart.INVALID_START;
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }
}
