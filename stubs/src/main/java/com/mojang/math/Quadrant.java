// Plain stand-in for the host's com.mojang.math.Quadrant.
package com.mojang.math;

public class Quadrant {
    public static class R90 {
    }
}
