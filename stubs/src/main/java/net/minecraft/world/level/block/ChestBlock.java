// Plain stand-in for the host's net.minecraft.world.level.block.ChestBlock.
package net.minecraft.world.level.block;

public class ChestBlock {
}
