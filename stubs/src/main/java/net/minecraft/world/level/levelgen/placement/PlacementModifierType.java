// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacementModifierType.
package net.minecraft.world.level.levelgen.placement;

public class PlacementModifierType<T> {
}
