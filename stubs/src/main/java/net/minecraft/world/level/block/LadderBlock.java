// Plain stand-in for the host's net.minecraft.world.level.block.LadderBlock.
package net.minecraft.world.level.block;

public class LadderBlock {
}
