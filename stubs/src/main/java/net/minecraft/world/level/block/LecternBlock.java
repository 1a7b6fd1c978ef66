// Plain stand-in for the host's net.minecraft.world.level.block.LecternBlock.
package net.minecraft.world.level.block;

public class LecternBlock {
}
