// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseRouter.
package net.minecraft.world.level.levelgen;

public class NoiseRouter {
}
