// Plain stand-in for the host's net.minecraft.world.level.block.AbstractFurnaceBlock.
package net.minecraft.world.level.block;

public class AbstractFurnaceBlock {
}
