// Plain stand-in for the host's net.minecraft.world.Container.
package net.minecraft.world;

public class Container {
}
