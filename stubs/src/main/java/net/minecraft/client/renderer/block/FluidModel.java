// Plain stand-in for the host's net.minecraft.client.renderer.block.FluidModel.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.sprite.Material;

import org.jspecify.annotations.Nullable;

public final class FluidModel {
    private FluidModel() {
    }

    /** The textures a fluid is drawn with: still, flowing, and the optional overlay and tint. */
    public record Unbaked(Material stillMaterial, Material flowingMaterial, @Nullable Material overlayMaterial,
                          @Nullable BlockTintSource tintSource) {
    }
}
