// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ExplorationMapFunction.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** Turns a map into one leading to the nearest structure of a tag. */
public record ExplorationMapFunction(TagKey<Structure> destination, Holder<MapDecorationType> decoration, byte zoom,
                                     int searchRadius, boolean skipKnownStructures) implements LootItemFunction {
    public static Builder makeExplorationMap() {
        return new Builder();
    }

    /**
     * An empty map rolled at an origin becomes a map centred on the nearest structure of the tag the level holds,
     * marked with the decoration; without an origin or a structure in reach the stack stays as it is.
     */
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        Vec3 origin = context.getOptionalParameter(LootContextParams.ORIGIN);
        if (!stack.is(Items.MAP) || origin == null) return stack;
        ServerLevel level = context.getLevel();
        BlockPos target = level.findNearestMapStructure(destination, BlockPos.containing(origin), searchRadius, skipKnownStructures);
        if (target == null) return stack;
        ItemStack map = MapItem.create(level, target.getX(), target.getZ(), zoom, true, true);
        MapItem.renderBiomePreviewMap(level, map);
        MapItemSavedData.addTargetDecoration(map, target, "+", decoration);
        return map;
    }

    public static class Builder implements LootItemFunction.Builder {
        /**
         * Destination and decoration start as null in this stub, while Minecraft's builder starts
         * them at the on-treasure-maps structure tag and the woodland mansion decoration, so
         * build() without those setters differs.
         */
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
