// Plain stand-in for the host's com.mojang.math.Quadrant.
package com.mojang.math;

public enum Quadrant {
    R0,
    R90,
    R180,
    R270
}
