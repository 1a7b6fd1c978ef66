// Plain stand-in for the host's net.minecraft.world.level.block.SlabBlock.
package net.minecraft.world.level.block;

public class SlabBlock {
}
