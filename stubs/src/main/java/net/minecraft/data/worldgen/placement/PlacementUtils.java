// Plain stand-in for the host's net.minecraft.data.worldgen.placement.PlacementUtils.
package net.minecraft.data.worldgen.placement;

public class PlacementUtils {
}
