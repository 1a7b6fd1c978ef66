// Plain stand-in for the host's net.minecraft.world.Difficulty.
package net.minecraft.world;

public class Difficulty {
}
