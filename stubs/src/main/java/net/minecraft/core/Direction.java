// Plain stand-in for the host's net.minecraft.core.Direction.
package net.minecraft.core;

public class Direction {
    public static class Axis {
    }
    public static class AxisDirection {
    }
    public static class Plane {
    }
}
