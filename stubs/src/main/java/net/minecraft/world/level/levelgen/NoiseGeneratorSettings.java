// Plain stand-in for the host's net.minecraft.world.level.levelgen.NoiseGeneratorSettings.
package net.minecraft.world.level.levelgen;

public class NoiseGeneratorSettings {
}
