// Plain stand-in for the host's net.minecraft.world.ContainerHelper.
package net.minecraft.world;

public class ContainerHelper {
}
