// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement.
package net.minecraft.world.level.levelgen.placement;

public class RandomOffsetPlacement {
}
