// Plain stand-in for the host's net.minecraft.world.level.block.PipeBlock.
package net.minecraft.world.level.block;

public class PipeBlock {
}
