// Plain stand-in for the host's net.minecraft.world.level.block.StairBlock.
package net.minecraft.world.level.block;

public class StairBlock {
}
