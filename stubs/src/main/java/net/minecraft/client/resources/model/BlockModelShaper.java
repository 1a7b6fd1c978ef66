// Plain stand-in for the host's net.minecraft.client.resources.model.BlockModelShaper.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The baked model of each block state. No block models are baked here, so every state has an empty one. */
public class BlockModelShaper {
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    /** Bakes a model for every state of every registered block; the map is the baking result, open to changes. */
    public Map<BlockState, BlockStateModel> bakeBlockModels() {
        for (net.minecraft.world.level.block.Block block : net.minecraft.core.registries.BuiltInRegistries.BLOCK) {
            block.getStateDefinition().getPossibleStates().forEach(this::getBlockModel);
        }
        return models;
    }

    public BlockStateModel getBlockModel(BlockState state) {
        // An unseen state gets a new partless model stored in the map; the host's lookup stores
        // nothing.
        return models.computeIfAbsent(state, s -> new BlockStateModel() {
            @Override
            public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState blockState, RandomSource random,
                                     List<BlockStateModelPart> parts) {
            }

            @Override
            public Material particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState blockState) {
                return new Material(net.minecraft.resources.Identifier.withDefaultNamespace("missingno"));
            }
        });
    }
}
