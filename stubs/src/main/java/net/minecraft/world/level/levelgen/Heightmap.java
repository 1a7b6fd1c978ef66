// Plain stand-in for the host's net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static class Types {
    }
}
