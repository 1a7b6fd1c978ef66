// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapDecorationType.
package net.minecraft.world.level.saveddata.maps;

public class MapDecorationType {
}
