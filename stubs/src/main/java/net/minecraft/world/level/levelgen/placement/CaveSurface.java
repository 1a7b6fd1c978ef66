// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.CaveSurface.
package net.minecraft.world.level.levelgen.placement;

public class CaveSurface {
}
