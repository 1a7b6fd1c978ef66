// Plain stand-in for the host's net.minecraft.world.level.block.CocoaBlock.
package net.minecraft.world.level.block;

public class CocoaBlock {
}
