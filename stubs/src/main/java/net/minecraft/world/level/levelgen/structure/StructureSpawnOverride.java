// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureSpawnOverride.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(BoundingBoxType boundingBox, WeightedList<MobSpawnSettings.SpawnerData> spawns) {
    public enum BoundingBoxType {
        PIECE,
        STRUCTURE
    }
}
