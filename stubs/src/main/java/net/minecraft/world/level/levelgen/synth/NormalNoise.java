// Plain stand-in for the host's net.minecraft.world.level.levelgen.synth.NormalNoise.
package net.minecraft.world.level.levelgen.synth;

public class NormalNoise {
    public static class NoiseParameters {
    }
}
