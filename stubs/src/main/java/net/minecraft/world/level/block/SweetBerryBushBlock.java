// Plain stand-in for the host's net.minecraft.world.level.block.SweetBerryBushBlock.
package net.minecraft.world.level.block;

public class SweetBerryBushBlock {
}
