// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

public class OreConfiguration {
}
