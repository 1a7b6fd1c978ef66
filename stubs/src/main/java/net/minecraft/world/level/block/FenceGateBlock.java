// Plain stand-in for the host's net.minecraft.world.level.block.FenceGateBlock.
package net.minecraft.world.level.block;

public class FenceGateBlock {
}
