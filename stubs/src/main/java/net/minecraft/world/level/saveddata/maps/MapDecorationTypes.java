// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapDecorationTypes.
package net.minecraft.world.level.saveddata.maps;

public class MapDecorationTypes {
}
