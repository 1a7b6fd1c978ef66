// Plain stand-in for the host's net.minecraft.world.level.block.LanternBlock.
package net.minecraft.world.level.block;

public class LanternBlock {
}
