// Plain stand-in for the host's net.minecraft.world.level.block.IronBarsBlock.
package net.minecraft.world.level.block;

public class IronBarsBlock {
}
