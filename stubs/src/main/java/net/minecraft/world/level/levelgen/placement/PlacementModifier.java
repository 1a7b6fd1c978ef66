// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacementModifier.
package net.minecraft.world.level.levelgen.placement;

public class PlacementModifier {
}
