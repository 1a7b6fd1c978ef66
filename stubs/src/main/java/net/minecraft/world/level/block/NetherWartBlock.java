// Plain stand-in for the host's net.minecraft.world.level.block.NetherWartBlock.
package net.minecraft.world.level.block;

public class NetherWartBlock {
}
