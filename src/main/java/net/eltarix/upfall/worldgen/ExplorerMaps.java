package net.eltarix.upfall.worldgen;

import com.mojang.datafixers.util.Pair;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.ExplorationMapFunction;
import net.minecraft.world.level.storage.loot.functions.SetNameFunction;

import org.jetbrains.annotations.Nullable;

/**
 * Explorer maps that lead to the mod's structures and to the Gilded Ridge biome,
 * either built directly on the server or handed out through loot tables.
 */
public final class ExplorerMaps {

    private ExplorerMaps() {}

    /** Zoom level used for every map built here. */
    public static final byte ZOOM = 2;

    /**
     * A map destination: the structure tag it searches for, the marker drawn on
     * the map, and the search radius passed to the structure lookup.
     */
    public record Destination(String name, TagKey<Structure> structures,
                              Holder<MapDecorationType> decoration, int searchRadius) {
        /** Translation key of the map's display name. */
        public String translationKey() {
            return "filled_map.upfall." + name;
        }
    }

    /**
     * Radius, tag and marker feed both the direct map and the loot entry, so changing them here
     * changes both paths.
     */
    public static final Destination PEARL_AERIE = new Destination("pearl_aerie", ModTags.Structures.ON_PEARL_AERIE_MAPS,
            MapDecorationTypes.WOODLAND_MANSION, 16);

    public static final Destination CHRONOSPIRE = new Destination("chronospire", ModTags.Structures.ON_CHRONOSPIRE_MAPS,
            MapDecorationTypes.TRIAL_CHAMBERS, 16);

    public static final Destination SHIFTING_VAULT = new Destination("shifting_vault", ModTags.Structures.ON_SHIFTING_VAULT_MAPS,
            MapDecorationTypes.OCEAN_MONUMENT, 24);

    public static final Destination STALLED_ENGINE = new Destination("stalled_engine", ModTags.Structures.ON_STALLED_ENGINE_MAPS,
            MapDecorationTypes.RED_X, 64);

    public static final Destination TILTED_RELIQUARY = new Destination("tilted_reliquary", ModTags.Structures.ON_TILTED_RELIQUARY_MAPS,
            MapDecorationTypes.TARGET_X, 8);

    /** Translation key of the Gilded Ridge map, which targets a biome rather than a structure. */
    public static final String GILDED_RIDGE = "filled_map.upfall.gilded_ridge";

    /** Marker drawn on the Gilded Ridge map. */
    public static final Holder<MapDecorationType> GILDED_RIDGE_DECORATION = MapDecorationTypes.TARGET_POINT;

    /** Block radius of the Gilded Ridge biome search. */
    public static final int BIOME_SEARCH_RADIUS = 3200;

    /** Horizontal block step of the Gilded Ridge biome search. */
    public static final int BIOME_SEARCH_STEP = 32;

    /**
     * A filled map centered on {@code target}, with its biome preview rendered,
     * a "+" target marker of the given decoration, and the given display name.
     */
    public static ItemStack create(ServerLevel level, BlockPos target,
                                   Holder<MapDecorationType> decoration, String translationKey) {
        // Creates a tracked map centered on the target at zoom 2, where each pixel covers 4
        // blocks. The 128-pixel map therefore spans 512 blocks, with the target in the middle.
        ItemStack map = MapItem.create(level, target.getX(), target.getZ(), ZOOM, true, true);
        // Paints the biome colours before anyone opens the map, so the area around the target
        // shows at once. It needs the map data that the previous line created.
        MapItem.renderBiomePreviewMap(level, map);
        // The marker is written into the stack's decorations under the id "+". Adding another
        // marker with that id replaces it rather than adding a second one.
        MapItemSavedData.addTargetDecoration(map, target, "+", decoration);
        // Sets the base item name, not a custom name. An anvil rename sets the custom name, which
        // still shows over this one.
        map.set(DataComponents.ITEM_NAME, Component.translatable(translationKey));
        return map;
    }

    /**
     * A map to the nearest unexplored structure of {@code destination}, or
     * {@code null} when none is found within its search radius.
     */
    @Nullable
    public static ItemStack toStructure(ServerLevel level, BlockPos origin, Destination destination) {
        // The last argument skips structures already marked as explored, so repeated calls lead to
        // fresh ones. The search radius is passed on unchanged, and a null result means nothing
        // was found.
        BlockPos target = level.findNearestMapStructure(
                destination.structures(), origin, destination.searchRadius(), true);
        return target == null
                ? null
                : create(level, target, destination.decoration(), destination.translationKey());
    }

    /**
     * A map to the nearest Gilded Ridge biome, or {@code null} when none is found
     * within {@link #BIOME_SEARCH_RADIUS} blocks of {@code origin}.
     */
    @Nullable
    public static ItemStack toGildedRidge(ServerLevel level, BlockPos origin) {
        // The 384-block vertical step samples only a few heights per column, which keeps the
        // search cheap. Horizontally, 3200 / 32 gives 100 sample steps in each direction from the
        // origin.
        Pair<BlockPos, Holder<Biome>> found = level.findClosestBiome3d(biome -> biome.is(ModBiomes.GILDED_RIDGE),
                origin, BIOME_SEARCH_RADIUS, BIOME_SEARCH_STEP, 384);
        return found == null
                ? null
                : create(level, found.getFirst(), GILDED_RIDGE_DECORATION, GILDED_RIDGE);
    }

    /**
     * A loot pool entry for an exploration map to {@code destination}, named
     * after it and searching within its own radius.
     */
    public static LootPoolEntryContainer.Builder<?> loot(Destination destination, int weight) {
        // The loot starts as an empty map, and the exploration function turns it into a filled one
        // when the loot is rolled. The name is applied after that, so it lands on the resulting
        // map.
        return LootItem.lootTableItem(Items.MAP)
                .setWeight(weight)
                .apply(ExplorationMapFunction.makeExplorationMap()
                        .setDestination(destination.structures())
                        .setMapDecoration(destination.decoration())
                        .setZoom(ZOOM)
                        .setSearchRadius(destination.searchRadius()))
                .apply(SetNameFunction.setName(Component.translatable(destination.translationKey()),
                        SetNameFunction.Target.ITEM_NAME));
    }
}
