// Plain stand-in for the host's net.minecraft.world.level.biome.Climate.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Parameter {
    }
    public static class ParameterList {
    }
    public static class Sampler {
    }
}
