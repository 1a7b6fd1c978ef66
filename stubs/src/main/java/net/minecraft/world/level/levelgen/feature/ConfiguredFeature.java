// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.ConfiguredFeature.
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature<T, U> {
}
