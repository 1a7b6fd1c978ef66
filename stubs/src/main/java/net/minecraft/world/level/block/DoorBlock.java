// Plain stand-in for the host's net.minecraft.world.level.block.DoorBlock.
package net.minecraft.world.level.block;

public class DoorBlock {
}
