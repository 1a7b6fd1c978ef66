// Plain stand-in for the host's net.minecraft.world.item.MapItem.
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    /**
     * Vanilla MapItem takes a free id from the level's saved data. This counter is shared by all
     * levels and restarts at zero each run.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * A filled map with a fresh map id; the level's map data keeps its scale and its centre, the
     * middle of the map-grid cell holding (x, z).
     */
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        MapId id = new MapId(NEXT_ID.getAndIncrement());
        level.setMapData(id, new MapItemSavedData(gridCentre(x, scale), gridCentre(z, scale), scale));
        stack.set(DataComponents.MAP_ID, id);
        return stack;
    }

    /** The grid's cells are as wide as a map at the scale (128 pixels of 2^scale blocks), offset by 64 blocks. */
    private static int gridCentre(int coordinate, byte scale) {
        int size = 128 << scale;
        return Math.floorDiv(coordinate + 64, size) * size + size / 2 - 64;
    }

    /** The data of the map the stack shows, if the level keeps it. */
    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        MapId id = stack.get(DataComponents.MAP_ID);
        return id != null && level instanceof ServerLevel server ? server.getMapData(id) : null;
    }

    /** Paints the biome colours onto the map; plain here. */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
    }
}
