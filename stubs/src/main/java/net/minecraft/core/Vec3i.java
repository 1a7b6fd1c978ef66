// Plain stand-in for the host's net.minecraft.core.Vec3i.
package net.minecraft.core;

public class Vec3i {
}
