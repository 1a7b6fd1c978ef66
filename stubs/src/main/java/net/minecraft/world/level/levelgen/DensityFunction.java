// Plain stand-in for the host's net.minecraft.world.level.levelgen.DensityFunction.
package net.minecraft.world.level.levelgen;

public class DensityFunction {
    public static class NoiseHolder {
    }
    public static interface SimpleFunction {
    }
    public static class SinglePointContext {
    }
    public static class Visitor {
    }
}
