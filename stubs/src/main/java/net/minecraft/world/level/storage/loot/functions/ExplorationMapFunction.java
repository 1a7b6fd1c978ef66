// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ExplorationMapFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.storage.loot.LootContext;

/** Turns a map into one leading to the nearest structure of a tag; the plain host has no structure search, so the stack stays. */
public record ExplorationMapFunction(TagKey<Structure> destination, Holder<MapDecorationType> decoration, byte zoom,
                                     int searchRadius, boolean skipKnownStructures) implements LootItemFunction {
    public static Builder makeExplorationMap() {
        return new Builder();
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        return stack;
    }

    public static class Builder implements LootItemFunction.Builder {
        private TagKey<Structure> destination;
        private Holder<MapDecorationType> decoration;
        private byte zoom = 2;
        private int searchRadius = 50;
        private boolean skipKnownStructures = true;

        public Builder setDestination(TagKey<Structure> destination) {
            this.destination = destination;
            return this;
        }

        public Builder setMapDecoration(Holder<MapDecorationType> decoration) {
            this.decoration = decoration;
            return this;
        }

        public Builder setZoom(byte zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setSearchRadius(int searchRadius) {
            this.searchRadius = searchRadius;
            return this;
        }

        public Builder setSkipKnownStructures(boolean skip) {
            this.skipKnownStructures = skip;
            return this;
        }

        @Override
        public LootItemFunction build() {
            return new ExplorationMapFunction(destination, decoration, zoom, searchRadius, skipKnownStructures);
        }
    }
}
