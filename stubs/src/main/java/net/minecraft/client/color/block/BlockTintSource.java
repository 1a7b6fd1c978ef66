// Plain stand-in for the host's net.minecraft.client.color.block.BlockTintSource.
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.state.BlockState;

/** Gives the ARGB tint of a block's tinted faces. */
@FunctionalInterface
public interface BlockTintSource {
    int color(BlockState state);
}
