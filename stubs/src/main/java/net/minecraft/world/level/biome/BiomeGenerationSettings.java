// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeGenerationSettings.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The carvers of a biome and its placed features, one list per decoration step. */
public class BiomeGenerationSettings {
    private final List<Holder<ConfiguredWorldCarver<?>>> carvers;
    private final List<List<Holder<PlacedFeature>>> features;

    BiomeGenerationSettings(List<Holder<ConfiguredWorldCarver<?>>> carvers, List<List<Holder<PlacedFeature>>> features) {
        this.carvers = carvers;
        this.features = features;
    }

    public List<Holder<ConfiguredWorldCarver<?>>> getCarvers() {
        return carvers;
    }

    /** The features, indexed by decoration step ordinal. */
    public List<List<Holder<PlacedFeature>>> features() {
        return features;
    }

    public static class Builder {
        private final HolderGetter<PlacedFeature> placedFeatures;
        private final HolderGetter<ConfiguredWorldCarver<?>> worldCarvers;
        private final List<Holder<ConfiguredWorldCarver<?>>> carvers = new ArrayList<>();
        private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> worldCarvers) {
            this.placedFeatures = placedFeatures;
            this.worldCarvers = worldCarvers;
        }

        public Builder addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            return addFeature(step.ordinal(), placedFeatures.getOrThrow(feature));
        }

        public Builder addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
            return addFeature(step.ordinal(), feature);
        }

        public Builder addFeature(int step, Holder<PlacedFeature> feature) {
            while (features.size() <= step) features.add(new ArrayList<>());
            features.get(step).add(feature);
            return this;
        }

        public Builder addCarver(ResourceKey<ConfiguredWorldCarver<?>> carver) {
            carvers.add(worldCarvers.getOrThrow(carver));
            return this;
        }

        public Builder addCarver(Holder<ConfiguredWorldCarver<?>> carver) {
            carvers.add(carver);
            return this;
        }

        public BiomeGenerationSettings build() {
            List<List<Holder<PlacedFeature>>> steps = new ArrayList<>();
            for (List<Holder<PlacedFeature>> step : features) steps.add(List.copyOf(step));
            return new BiomeGenerationSettings(List.copyOf(carvers), List.copyOf(steps));
        }
    }
}
