// Plain stand-in for the host's net.minecraft.world.level.levelgen.VerticalAnchor.
package net.minecraft.world.level.levelgen;

public class VerticalAnchor {
}
