// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapId.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {
}
