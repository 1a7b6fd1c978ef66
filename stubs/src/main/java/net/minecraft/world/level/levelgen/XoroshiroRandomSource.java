// Plain stand-in for the host's net.minecraft.world.level.levelgen.XoroshiroRandomSource.
package net.minecraft.world.level.levelgen;

public class XoroshiroRandomSource {
}
