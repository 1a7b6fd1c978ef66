// Plain stand-in for the host's net.minecraft.world.level.block.TrapDoorBlock.
package net.minecraft.world.level.block;

public class TrapDoorBlock {
}
