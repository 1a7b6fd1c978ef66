/*
 * Generates block state and model files for the Quantum floor decorations, the spent lantern and
 * the flicker shard cluster during data generation, then passes the provider on to
 * QuantumBlockModels. The floor decorations share one box geometry from QuantumData and differ
 * only in texture, which is looked up by each block's own name. Several blocks also get a flat
 * item model drawn from that same block texture. The spent lantern's item model is registered
 * separately through the item model provider and reuses the standing block model.
 */
package net.eltarix.upfall.content.quantum;

import java.util.Map;

import net.eltarix.upfall.content.machines.ModelBoxes;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;

/** Block state models and the item models of plain items. */
final class QuantumModels {

    private QuantumModels() {}

    static void blockStates(ModBlockStateProvider states) {
        states.translucentCube(QuantumBlocks.VEIL_GAS, false);
        floorDeco(states, QuantumBlocks.ABANDONED_PICKAXE.get());
        floorDeco(states, QuantumBlocks.CRACKED_VEIL_MASK.get());
        floorDeco(states, QuantumBlocks.SCATTERED_BONES.get());

        // Standing and hanging lantern variants.
        TextureMapping lanternTexture = new TextureMapping()
                .put(TextureSlot.LANTERN, states.blockMaterial("spent_lantern"));
        // Both templates read the same texture mapping, so the standing and hanging models differ
        // only in shape.
        Identifier lantern = ModelTemplates.LANTERN.create(states.modLoc("block/spent_lantern"),
                lanternTexture, states.modelOutput());
        Identifier hanging = ModelTemplates.HANGING_LANTERN.create(
                states.modLoc("block/spent_lantern_hanging"), lanternTexture,
                states.modelOutput());
        // The HANGING property selects the model: true maps to the hanging model and false to the
        // standing one, covering both values.
        states.blockStateOutput().accept(MultiVariantGenerator
                .dispatch(QuantumBlocks.SPENT_LANTERN.get())
                .with(PropertyDispatch.initial(LanternBlock.HANGING)
                        .select(true, BlockModelGenerators.plainVariant(hanging))
                        .select(false, BlockModelGenerators.plainVariant(lantern))));

        Material clusterTexture = states.blockMaterial("flicker_shard_cluster");
        // A cross model draws the texture on two crossed planes. The facing rotations then turn it
        // per placed direction, so the block's states must carry the facing property this dispatch
        // expects.
        Identifier cluster = ModelTemplates.CROSS.create(
                states.modLoc("block/flicker_shard_cluster"),
                TextureMapping.cross(clusterTexture), states.modelOutput());
        Block clusterBlock = QuantumBlocks.FLICKER_SHARD_CLUSTER.get();
        states.blockStateOutput().accept(MultiVariantGenerator
                .dispatch(clusterBlock, BlockModelGenerators.plainVariant(cluster))
                .with(BlockModelGenerators.ROTATIONS_COLUMN_WITH_FACING));
        flatBlockItem(states, clusterBlock, "flicker_shard_cluster");

        QuantumBlockModels.register(states);
    }

    /**
     * The model name and the texture name both come from the block's registry name, so the texture
     * must be stored under that name. The particle slot reuses the same texture, and
     * horizontalBlock rotates the model per horizontal direction.
     */
    private static void floorDeco(ModBlockStateProvider states, Block block) {
        String name = ModBlockStateProvider.name(block);
        Identifier model = ModelBoxes.create(states.modelOutput(),
                states.modLoc("block/" + name),
                Map.of("deco", states.blockMaterial(name),
                        "particle", states.blockMaterial(name)),
                QuantumData.floorDecoBoxes());
        states.horizontalBlock(block, model);
        flatBlockItem(states, block, name);
    }

    /** A block item drawn flat from the block's texture. */
    private static void flatBlockItem(ModBlockStateProvider states, Block block, String name) {
        // The item model lives at item/<name>, but its single layer points at the block texture,
        // so no separate item texture is needed.
        states.blockModels().registerSimpleItemModel(block,
                ModelTemplates.FLAT_ITEM.create(states.modLoc("item/" + name),
                        TextureMapping.layer0(states.blockMaterial(name)),
                        states.modelOutput()));
    }

    /** The lantern's block model doubles as its item model. */
    static void spentLanternItem(ModItemModelProvider models) {
        // Nothing new is written here. The item refers to the block/spent_lantern model that
        // blockStates creates.
        models.blockModels().registerSimpleItemModel(QuantumBlocks.SPENT_LANTERN.get(),
                models.modLoc("block/spent_lantern"));
    }
}
