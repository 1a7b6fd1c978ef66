// Plain stand-in for the host's net.minecraft.world.level.levelgen.WorldgenRandom.
package net.minecraft.world.level.levelgen;

public class WorldgenRandom {
    public static class Algorithm {
    }
}
