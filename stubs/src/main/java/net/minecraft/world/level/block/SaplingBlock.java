// Plain stand-in for the host's net.minecraft.world.level.block.SaplingBlock.
package net.minecraft.world.level.block;

public class SaplingBlock {
}
