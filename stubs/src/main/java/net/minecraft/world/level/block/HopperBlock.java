// Plain stand-in for the host's net.minecraft.world.level.block.HopperBlock.
package net.minecraft.world.level.block;

public class HopperBlock {
}
