// Plain stand-in for the host's net.minecraft.world.level.block.RotatedPillarBlock.
package net.minecraft.world.level.block;

public class RotatedPillarBlock {
}
