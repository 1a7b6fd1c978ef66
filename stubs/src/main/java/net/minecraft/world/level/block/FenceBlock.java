// Plain stand-in for the host's net.minecraft.world.level.block.FenceBlock.
package net.minecraft.world.level.block;

public class FenceBlock {
}
