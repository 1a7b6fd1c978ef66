// Plain stand-in for the host's net.minecraft.world.level.block.BaseEntityBlock.
package net.minecraft.world.level.block;

public class BaseEntityBlock {
}
