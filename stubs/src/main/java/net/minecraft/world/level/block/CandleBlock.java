// Plain stand-in for the host's net.minecraft.world.level.block.CandleBlock.
package net.minecraft.world.level.block;

public class CandleBlock {
}
