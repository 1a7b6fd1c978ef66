// Plain stand-in for the host's net.minecraft.world.level.block.PressurePlateBlock.
package net.minecraft.world.level.block;

public class PressurePlateBlock {
}
