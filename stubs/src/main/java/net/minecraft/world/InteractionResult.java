// Plain stand-in for the host's net.minecraft.world.InteractionResult.
package net.minecraft.world;

public class InteractionResult {
}
