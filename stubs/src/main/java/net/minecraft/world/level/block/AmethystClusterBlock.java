// Plain stand-in for the host's net.minecraft.world.level.block.AmethystClusterBlock.
package net.minecraft.world.level.block;

public class AmethystClusterBlock {
}
