// Plain stand-in for the host's net.minecraft.world.level.block.VineBlock.
package net.minecraft.world.level.block;

public class VineBlock {
}
