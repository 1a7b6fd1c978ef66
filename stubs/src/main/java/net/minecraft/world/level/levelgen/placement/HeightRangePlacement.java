// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.HeightRangePlacement.
package net.minecraft.world.level.levelgen.placement;

public class HeightRangePlacement {
}
