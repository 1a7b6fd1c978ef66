// Plain stand-in for the host's net.minecraft.world.level.block.ButtonBlock.
package net.minecraft.world.level.block;

public class ButtonBlock {
}
