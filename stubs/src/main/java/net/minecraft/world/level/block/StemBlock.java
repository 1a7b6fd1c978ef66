// Plain stand-in for the host's net.minecraft.world.level.block.StemBlock.
package net.minecraft.world.level.block;

public class StemBlock {
}
