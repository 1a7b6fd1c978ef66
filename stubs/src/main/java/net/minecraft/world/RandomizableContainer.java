// Plain stand-in for the host's net.minecraft.world.RandomizableContainer.
package net.minecraft.world;

public class RandomizableContainer {
}
