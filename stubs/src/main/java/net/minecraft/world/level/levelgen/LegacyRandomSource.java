// Plain stand-in for the host's net.minecraft.world.level.levelgen.LegacyRandomSource.
package net.minecraft.world.level.levelgen;

public class LegacyRandomSource {
}
