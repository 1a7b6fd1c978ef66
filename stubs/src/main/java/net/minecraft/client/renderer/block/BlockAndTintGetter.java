// Plain stand-in for the host's net.minecraft.client.renderer.block.BlockAndTintGetter.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

/** A block view that also knows tints; the plain one knows blocks only. */
public interface BlockAndTintGetter extends BlockGetter {
}
