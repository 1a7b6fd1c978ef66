// Plain stand-in for the host's net.minecraft.world.level.block.FlowerBlock.
package net.minecraft.world.level.block;

public class FlowerBlock {
}
