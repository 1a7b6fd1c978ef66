// Plain stand-in for the host's net.minecraft.world.level.block.FireBlock.
package net.minecraft.world.level.block;

public class FireBlock {
}
