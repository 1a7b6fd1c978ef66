// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver.
package net.minecraft.world.level.levelgen.carver;

public class ConfiguredWorldCarver<T> {
}
