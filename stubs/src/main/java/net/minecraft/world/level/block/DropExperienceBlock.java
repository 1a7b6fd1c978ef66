// Plain stand-in for the host's net.minecraft.world.level.block.DropExperienceBlock.
package net.minecraft.world.level.block;

public class DropExperienceBlock {
}
