// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapItemSavedData.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;

public class MapItemSavedData {
    /** The block the map is centred on and its scale (each pixel covers 2^scale blocks). */
    public final int centerX;
    public final int centerZ;
    public final byte scale;

    public MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    /** Adds a marker at {@code pos} to the map stack's decorations. */
    public static void addTargetDecoration(ItemStack map, BlockPos pos, String id, Holder<MapDecorationType> type) {
        MapDecorations.Entry entry = new MapDecorations.Entry(type, pos.getX(), pos.getZ(), 180.0F);
        map.set(DataComponents.MAP_DECORATIONS,
            map.getOrDefault(DataComponents.MAP_DECORATIONS, MapDecorations.EMPTY).withDecoration(id, entry));
    }
}
