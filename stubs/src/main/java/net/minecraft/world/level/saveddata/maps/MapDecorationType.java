// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapDecorationType.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.Identifier;

/** A map marker: its sprite, whether it shows on item frames, its colour on the map item, and whether it marks exploration. */
public record MapDecorationType(Identifier assetId, boolean showOnItemFrame, int mapColor, boolean explorationMapElement,
                                boolean trackCount) {
}
