// Plain stand-in for the host's net.minecraft.util.CubicSpline.
package net.minecraft.util;

public class CubicSpline {
    public static class Builder<T, U> {
    }
}
