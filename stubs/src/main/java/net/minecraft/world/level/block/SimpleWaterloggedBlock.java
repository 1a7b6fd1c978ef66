// Plain stand-in for the host's net.minecraft.world.level.block.SimpleWaterloggedBlock.
package net.minecraft.world.level.block;

/** A block that can hold water in its WATERLOGGED property; buckets are plain here. */
public interface SimpleWaterloggedBlock {
}
