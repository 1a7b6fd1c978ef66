// Plain stand-in for the host's net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Reads the structure starts world generation left in the level's chunks. */
public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    /** A start of a structure the predicate accepts with a piece whose box holds the position, else the invalid start. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        if (!(level instanceof Level world)) return StructureStart.INVALID_START;
        Registry<Structure> structures = world.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // Only the starts in loaded chunks are searched here; the game follows the chunk's
        // structure references.
        for (LevelChunk chunk : world.loadedChunks()) {
            for (StructureStart start : chunk.getAllStarts().values()) {
                if (predicate.test(structures.wrapAsHolder(start.getStructure()))
                        && start.getPieces().stream().anyMatch(piece -> piece.getBoundingBox().isInside(pos))) return start;
            }
        }
        return StructureStart.INVALID_START;
    }

    /** Plain: no start is found by structure alone. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }
}
