// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapItemSavedData.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
}
