// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.BlockStateModelPart.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** One part of a block state's model: its faces by side (null for those never culled). */
public interface BlockStateModelPart {
    List<BakedQuad> getQuads(@Nullable Direction direction);
}
