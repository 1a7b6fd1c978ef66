// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseSettings.
package net.minecraft.world.level.levelgen;

public class NoiseSettings {
}
