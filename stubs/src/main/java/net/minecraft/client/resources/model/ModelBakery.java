// Plain stand-in for the host's net.minecraft.client.resources.model.ModelBakery.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public final class ModelBakery {
    private ModelBakery() {
    }

    /** What baking gave: the model of each block state (changeable while the bake result is modified). */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
    }
}
