// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacementContext.
package net.minecraft.world.level.levelgen.placement;

public class PlacementContext {
}
