/*
 * Chooses which chunk of each ReliquaryZones cell may host a reliquary. Both overrides map chunk
 * coordinates to a cell, then ask ReliquaryZones for that cell's nominal center using a per-world
 * key, which is cached for the last seed seen. isPlacementChunk accepts only that exact center
 * chunk. getPotentialStructureChunk reports the same chunk for locating, or the cell's corner
 * chunk when the cell has no center.
 */
package net.eltarix.upfall.content.reliquary.worldgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Decides which chunks can host a reliquary. Each region maps to a zone cell
 * of {@link ReliquaryZones}, and only that cell's nominal center chunk is a
 * placement chunk; vanilla's salt-and-region roll is not used.
 */
public class ReliquaryPlacement extends RandomSpreadStructurePlacement {

    /**
     * Only the shared placement fields come from data. Spacing, separation and spread type are
     * fixed by the constructor below.
     */
    public static final MapCodec<ReliquaryPlacement> CODEC = RecordCodecBuilder.mapCodec(instance ->
            placementCodec(instance)
                    .apply(instance, ReliquaryPlacement::new));

    /** Caches the zone key for the last world seed. */
    private record SeedKey(long seed, long key) {}
    /**
     * Seed and key sit in one record behind one volatile field, so a reader never pairs a key with
     * the wrong seed.
     */
    private volatile SeedKey cached;

    public ReliquaryPlacement(Vec3i locateOffset, FrequencyReductionMethod freqMethod,
                               float freq, int salt, Optional<ExclusionZone> exclusionZone) {
        super(locateOffset, freqMethod, freq, salt, exclusionZone,
                ReliquaryZones.CELL_CHUNKS, 0, RandomSpreadType.LINEAR);
    }

    /**
     * Defaults to no locate offset, the default frequency reduction, a frequency of 1.0 and no
     * exclusion zone.
     */
    public ReliquaryPlacement(int salt) {
        this(Vec3i.ZERO, FrequencyReductionMethod.DEFAULT, 1.0F, salt, Optional.empty());
    }

    private long key(long levelSeed) {
        SeedKey k = this.cached;
        // The key is recomputed only when the world seed differs from the cached one.
        if (k == null || k.seed() != levelSeed) {
            k = new SeedKey(levelSeed, ReliquaryZones.worldKey(levelSeed));
            this.cached = k;
        }
        return k.key();
    }

    /** The zone's nominal center, or the cell's corner chunk when it has none. */
    @Override
    public ChunkPos getPotentialStructureChunk(long levelSeed, int chunkX, int chunkZ) {
        int cellX = ReliquaryZones.cellOfChunk(chunkX);
        int cellZ = ReliquaryZones.cellOfChunk(chunkZ);
        ChunkPos center = ReliquaryZones.nominalCenter(key(levelSeed), cellX, cellZ);
        // The fallback is the cell's first chunk, cellX * CELL_CHUNKS on x and cellZ * CELL_CHUNKS
        // on z. isPlacementChunk never accepts that chunk when the center is null.
        return center != null ? center : new ChunkPos(cellX * ReliquaryZones.CELL_CHUNKS, cellZ * ReliquaryZones.CELL_CHUNKS);
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState structureState, int x, int z) {
        ChunkPos center = ReliquaryZones.nominalCenter(key(structureState.getLevelSeed()),
                ReliquaryZones.cellOfChunk(x), ReliquaryZones.cellOfChunk(z));
        // Both axes must match the center. A cell with no center yields no placement chunk at all.
        return center != null && McChunks.x(center) == x && McChunks.z(center) == z;
    }

    @Override
    public StructurePlacementType<?> type() {
        return ReliquaryStructures.ZONE_PLACEMENT.get();
    }
}
