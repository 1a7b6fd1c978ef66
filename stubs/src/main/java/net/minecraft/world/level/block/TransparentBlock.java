// Plain stand-in for the host's net.minecraft.world.level.block.TransparentBlock.
package net.minecraft.world.level.block;

public class TransparentBlock {
}
