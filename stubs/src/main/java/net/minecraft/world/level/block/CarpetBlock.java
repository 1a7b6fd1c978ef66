// Plain stand-in for the host's net.minecraft.world.level.block.CarpetBlock.
package net.minecraft.world.level.block;

public class CarpetBlock {
}
