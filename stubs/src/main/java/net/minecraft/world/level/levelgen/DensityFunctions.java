// Plain stand-in for the host's net.minecraft.world.level.levelgen.DensityFunctions.
package net.minecraft.world.level.levelgen;

public class DensityFunctions {
    public static interface BeardifierOrMarker {
    }
    public static class Spline {
        public static class Coordinate {
        }
        public static class Point {
        }
    }
}
