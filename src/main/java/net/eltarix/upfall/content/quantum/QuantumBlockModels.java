/*
 * Generates block-state and model data for the Quantum vault blocks. Plain blocks get a single
 * cube model. Frost glass and the vault lamp each get one cube model per boolean value, dispatched
 * on their property. The shifting chest gets an orientable model with separate side, front and top
 * textures. Models go to the provider's model output and block states to its block-state output,
 * with item models added either by the WithItem calls or by blockItem. Pedestal models come last,
 * from their own class.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.content.quantum.vault.FrostGlassBlock;
import net.eltarix.upfall.content.quantum.vault.VaultLampBlock;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.resources.Identifier;

final class QuantumBlockModels {

    private QuantumBlockModels() {}

    static void register(ModBlockStateProvider states) {
        // Dungeon decor — plain cube models for bricks, tiles and glass.
        states.simpleBlockWithItem(QuantumBlocks.VAULT_BRICKS.get(),
                states.cubeAll(QuantumBlocks.VAULT_BRICKS.get()));
        states.simpleBlockWithItem(QuantumBlocks.VAULT_TILES.get(),
                states.cubeAll(QuantumBlocks.VAULT_TILES.get()));
        // Vault glass goes through the cube helper instead of cubeAll, so its model and texture
        // names are spelled out.
        states.simpleBlockWithItem(QuantumBlocks.VAULT_GLASS.get(),
                cube(states, "vault_glass", "vault_glass"));
        // The core borrows the bricks' full-face texture.
        states.simpleBlock(QuantumBlocks.VAULT_CORE.get(),
                cube(states, "vault_core", "vault_bricks"));

        // The frost glass swaps between its two cube models from the
        // FROSTED property.
        Identifier clear = cube(states, "frost_glass", "frost_glass");
        Identifier frosted = cube(states, "frost_glass_frosted", "frost_glass_frosted");
        // Blocks with two models cannot use simpleBlock. The dispatch is therefore written
        // straight to the block-state output, with each FROSTED value mapped to exactly one model.
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(QuantumBlocks.FROST_GLASS.get())
                        .with(PropertyDispatch.initial(FrostGlassBlock.FROSTED)
                                .select(true, BlockModelGenerators.plainVariant(frosted))
                                .select(false, BlockModelGenerators.plainVariant(clear))));
        // Writing the dispatch by hand creates no item model, so blockItem adds one separately.
        states.blockItem(QuantumBlocks.FROST_GLASS.get());

        // The vault lamp does the same with the LIT property: one model
        // lit, one off.
        Identifier lit = cube(states, "vault_lamp", "vault_lamp");
        // Same pattern as the frost glass: one model per LIT value, followed by a separate item
        // model.
        Identifier off = cube(states, "vault_lamp_off", "vault_lamp_off");
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(QuantumBlocks.VAULT_LAMP.get())
                        .with(PropertyDispatch.initial(VaultLampBlock.LIT)
                                .select(true, BlockModelGenerators.plainVariant(lit))
                                .select(false, BlockModelGenerators.plainVariant(off))));
        states.blockItem(QuantumBlocks.VAULT_LAMP.get());

        // Uses simpleBlock without the WithItem variant, so the item model is added on the next
        // line.
        states.simpleBlock(QuantumBlocks.CRUMBLING_FLOOR.get(),
                cube(states, "crumbling_floor", "crumbling_floor"));
        states.blockItem(QuantumBlocks.CRUMBLING_FLOOR.get());

        // The chest: an orientable cube with its own side, front and top textures.
        Identifier chest = ModelTemplates.CUBE_ORIENTABLE.create(
                states.modLoc("block/shifting_chest"),
                new TextureMapping()
                        .put(TextureSlot.SIDE, states.blockMaterial("shifting_chest_side"))
                        .put(TextureSlot.FRONT, states.blockMaterial("shifting_chest_front"))
                        .put(TextureSlot.TOP, states.blockMaterial("shifting_chest_top")),
                states.modelOutput());
        // The orientable template places shifting_chest_front on the FRONT slot, and
        // horizontalBlock applies that model across the chest's horizontal facings.
        states.horizontalBlock(QuantumBlocks.SHIFTING_CHEST.get(), chest);
        states.blockItem(QuantumBlocks.SHIFTING_CHEST.get());

        // Pedestal models are generated on the same provider by their own class.
        QuantumPedestalModels.register(states);
    }

    /**
     * Builds a cube_all model at block/<model> with every face using the given texture, writes it
     * to the model output, and returns its id. For example, cube(states, "vault_core",
     * "vault_bricks") makes block/vault_core show the bricks' texture.
     */
    private static Identifier cube(ModBlockStateProvider states, String model, String texture) {
        return ModelTemplates.CUBE_ALL.create(
                states.modLoc("block/" + model),
                TextureMapping.cube(states.blockMaterial(texture)),
                states.modelOutput());
    }
}
