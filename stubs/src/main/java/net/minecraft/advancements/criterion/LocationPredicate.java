// Plain stand-in for the host's net.minecraft.advancements.criterion.LocationPredicate.
package net.minecraft.advancements.criterion;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Minecraft's record stores biome and structure as holder sets and also has position, light, block
 * and other conditions plus a matches method; only these three are kept here.
 */
public record LocationPredicate(Optional<Holder<Biome>> biome, Optional<Holder<Structure>> structure,
                                Optional<ResourceKey<Level>> dimension) {
    public static class Builder {
        private Optional<Holder<Biome>> biome = Optional.empty();
        private Optional<Holder<Structure>> structure = Optional.empty();
        private Optional<ResourceKey<Level>> dimension = Optional.empty();

        public static Builder location() {
            return new Builder();
        }

        public static Builder inBiome(Holder<Biome> biome) {
            return location().setBiome(biome);
        }

        public static Builder inStructure(Holder<Structure> structure) {
            return location().setStructure(structure);
        }

        public static Builder inDimension(ResourceKey<Level> dimension) {
            return location().setDimension(dimension);
        }

        public Builder setBiome(Holder<Biome> biome) {
            this.biome = Optional.of(biome);
            return this;
        }

        public Builder setStructure(Holder<Structure> structure) {
            this.structure = Optional.of(structure);
            return this;
        }

        public Builder setDimension(ResourceKey<Level> dimension) {
            this.dimension = Optional.of(dimension);
            return this;
        }

        public LocationPredicate build() {
            return new LocationPredicate(biome, structure, dimension);
        }
    }
}
