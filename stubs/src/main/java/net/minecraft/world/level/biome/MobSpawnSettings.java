// Plain stand-in for the host's net.minecraft.world.level.biome.MobSpawnSettings.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Which mobs a biome spawns, per category, each with a weight. */
public class MobSpawnSettings {
    private final float creatureGenerationProbability;
    private final Map<MobCategory, List<Entry>> spawners;

    MobSpawnSettings(float creatureGenerationProbability, Map<MobCategory, List<Entry>> spawners) {
        this.creatureGenerationProbability = creatureGenerationProbability;
        this.spawners = spawners;
    }

    public float getCreatureProbability() {
        return creatureGenerationProbability;
    }

    public List<Entry> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, List.of());
    }

    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }

    /** One spawner with its weight. */
    public record Entry(SpawnerData data, int weight) {
    }

    public static class Builder {
        private final Map<MobCategory, List<Entry>> spawners = new EnumMap<>(MobCategory.class);
        private float creatureGenerationProbability = 0.1F;

        public Builder addSpawn(MobCategory category, int weight, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(new Entry(data, weight));
            return this;
        }

        public Builder creatureGenerationProbability(float probability) {
            this.creatureGenerationProbability = probability;
            return this;
        }

        public MobSpawnSettings build() {
            Map<MobCategory, List<Entry>> copy = new EnumMap<>(MobCategory.class);
            spawners.forEach((category, list) -> copy.put(category, List.copyOf(list)));
            return new MobSpawnSettings(creatureGenerationProbability, copy);
        }
    }
}
