// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
