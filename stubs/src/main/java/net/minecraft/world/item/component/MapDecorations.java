// Plain stand-in for the host's net.minecraft.world.item.component.MapDecorations.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public record MapDecorations(Map<String, Entry> decorations) {
    public static final MapDecorations EMPTY = new MapDecorations(Map.of());

    public MapDecorations withDecoration(String id, Entry entry) {
        Map<String, Entry> map = new LinkedHashMap<>(decorations);
        map.put(id, entry);
        return new MapDecorations(Map.copyOf(map));
    }

    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {
    }
}
