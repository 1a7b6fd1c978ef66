// Plain stand-in for the host's net.minecraft.world.level.block.GrowingPlantHeadBlock.
package net.minecraft.world.level.block;

public class GrowingPlantHeadBlock {
}
