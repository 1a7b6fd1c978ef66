// Plain stand-in for the host's net.minecraft.world.level.block.DoublePlantBlock.
package net.minecraft.world.level.block;

public class DoublePlantBlock {
}
