// Plain stand-in for the host's net.minecraft.client.resources.model.SimpleModelWrapper.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** A model part made of a fixed set of faces. */
public record SimpleModelWrapper(QuadCollection quads, boolean useAmbientOcclusion, Material particleMaterial)
        implements BlockStateModelPart {
    @Override
    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        return quads.getQuads(direction);
    }
}
