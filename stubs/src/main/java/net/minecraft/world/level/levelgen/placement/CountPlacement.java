// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.CountPlacement.
package net.minecraft.world.level.levelgen.placement;

public class CountPlacement {
}
