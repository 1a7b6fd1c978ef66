// Plain stand-in for the host's net.minecraft.world.item.MapItem.
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapId;

public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** A filled map with a fresh map id (the map's centre and scale are kept by the level's map data). */
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(DataComponents.MAP_ID, new MapId(NEXT_ID.getAndIncrement()));
        return stack;
    }

    /** Paints the biome colours onto the map; plain here. */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
    }
}
