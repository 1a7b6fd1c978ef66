// Plain stand-in for the host's net.minecraft.world.level.block.LiquidBlock.
package net.minecraft.world.level.block;

public class LiquidBlock {
}
