// Plain stand-in for the host's net.minecraft.world.level.block.DispenserBlock.
package net.minecraft.world.level.block;

public class DispenserBlock {
}
