// Plain stand-in for the host's net.minecraft.world.level.block.LayeredCauldronBlock.
package net.minecraft.world.level.block;

public class LayeredCauldronBlock {
}
