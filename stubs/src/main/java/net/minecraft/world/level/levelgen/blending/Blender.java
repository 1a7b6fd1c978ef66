// Plain stand-in for the host's net.minecraft.world.level.levelgen.blending.Blender.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
