// Plain stand-in for the host's net.minecraft.world.level.block.BarrelBlock.
package net.minecraft.world.level.block;

public class BarrelBlock {
}
