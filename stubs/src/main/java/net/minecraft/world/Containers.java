// Plain stand-in for the host's net.minecraft.world.Containers.
package net.minecraft.world;

public class Containers {
}
