// Plain stand-in for the host's com.mojang.math.Axis.
package com.mojang.math;

public class Axis {
}
