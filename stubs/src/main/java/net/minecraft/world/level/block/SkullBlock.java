// Plain stand-in for the host's net.minecraft.world.level.block.SkullBlock.
package net.minecraft.world.level.block;

public class SkullBlock {
}
