// Plain stand-in for the host's net.minecraft.world.level.levelgen.Aquifer.
package net.minecraft.world.level.levelgen;

public class Aquifer {
    public static class FluidPicker {
    }
    public static class FluidStatus {
    }
}
