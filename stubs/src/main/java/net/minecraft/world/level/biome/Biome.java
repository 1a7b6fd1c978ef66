// Plain stand-in for the host's net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributeMap;

public final class Biome {
    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeSpecialEffects specialEffects;
    private final MobSpawnSettings mobSettings;
    private final BiomeGenerationSettings generationSettings;
    private final EnvironmentAttributeMap attributes;

    Biome(boolean hasPrecipitation, float temperature, float downfall, BiomeSpecialEffects specialEffects,
          MobSpawnSettings mobSettings, BiomeGenerationSettings generationSettings, EnvironmentAttributeMap attributes) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.specialEffects = specialEffects;
        this.mobSettings = mobSettings;
        this.generationSettings = generationSettings;
        this.attributes = attributes;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public float getBaseTemperature() {
        return temperature;
    }

    public float getDownfall() {
        return downfall;
    }

    public BiomeSpecialEffects getSpecialEffects() {
        return specialEffects;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }

    public EnvironmentAttributeMap getAttributes() {
        return attributes;
    }

    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }

    public static class BiomeBuilder {
        private boolean hasPrecipitation = true;
        private Float temperature;
        private Float downfall;
        private BiomeSpecialEffects specialEffects;
        private MobSpawnSettings mobSpawnSettings;
        private BiomeGenerationSettings generationSettings;
        private final EnvironmentAttributeMap.Builder attributes = EnvironmentAttributeMap.builder();

        public BiomeBuilder hasPrecipitation(boolean hasPrecipitation) {
            this.hasPrecipitation = hasPrecipitation;
            return this;
        }

        public BiomeBuilder temperature(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public BiomeBuilder downfall(float downfall) {
            this.downfall = downfall;
            return this;
        }

        public BiomeBuilder specialEffects(BiomeSpecialEffects effects) {
            this.specialEffects = effects;
            return this;
        }

        public BiomeBuilder mobSpawnSettings(MobSpawnSettings settings) {
            this.mobSpawnSettings = settings;
            return this;
        }

        public BiomeBuilder generationSettings(BiomeGenerationSettings settings) {
            this.generationSettings = settings;
            return this;
        }

        public <V> BiomeBuilder setAttribute(EnvironmentAttribute<V> attribute, V value) {
            attributes.set(attribute, value);
            return this;
        }

        public Biome build() {
            if (temperature == null || downfall == null || specialEffects == null || mobSpawnSettings == null
                || generationSettings == null) {
                throw new IllegalStateException("Missing parameters to build the biome");
            }
            return new Biome(hasPrecipitation, temperature, downfall, specialEffects, mobSpawnSettings,
                generationSettings, attributes.build());
        }
    }
}
