// Plain stand-in for the host's net.minecraft.world.level.block.WallBlock.
package net.minecraft.world.level.block;

public class WallBlock {
}
