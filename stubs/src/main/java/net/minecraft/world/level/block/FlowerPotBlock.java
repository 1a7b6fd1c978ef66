// Plain stand-in for the host's net.minecraft.world.level.block.FlowerPotBlock.
package net.minecraft.world.level.block;

public class FlowerPotBlock {
}
