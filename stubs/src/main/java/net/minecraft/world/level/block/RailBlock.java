// Plain stand-in for the host's net.minecraft.world.level.block.RailBlock.
package net.minecraft.world.level.block;

public class RailBlock {
}
