// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeSpecialEffects.
package net.minecraft.world.level.biome;

import java.util.Optional;

public record BiomeSpecialEffects(int waterColor, Optional<Integer> foliageColorOverride,
                                  Optional<Integer> grassColorOverride) {
    public static class Builder {
        private int waterColor;
        private Optional<Integer> foliageColorOverride = Optional.empty();
        private Optional<Integer> grassColorOverride = Optional.empty();

        public Builder waterColor(int color) {
            this.waterColor = color;
            return this;
        }

        public Builder foliageColorOverride(int color) {
            this.foliageColorOverride = Optional.of(color);
            return this;
        }

        public Builder grassColorOverride(int color) {
            this.grassColorOverride = Optional.of(color);
            return this;
        }

        /**
         * An unset water color builds as 0 in this stub, unlike Minecraft, whose builder throws
         * IllegalStateException when it is missing.
         */
        public BiomeSpecialEffects build() {
            return new BiomeSpecialEffects(waterColor, foliageColorOverride, grassColorOverride);
        }
    }
}
