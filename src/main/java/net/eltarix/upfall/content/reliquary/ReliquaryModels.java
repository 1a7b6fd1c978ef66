/*
 * Generates the block-state and item-model data for the reliquary content during data generation,
 * writing everything through the outputs of the provider passed in. blockStates gives the lattice
 * beam a rotated-pillar state built from a vertical and a horizontal column model, and makes the
 * fold socket's state choose between two models by its FILLED property. itemModels adds the spawn
 * egg's flat item model. Both entry points are static and package-private, and the class cannot be
 * instantiated.
 */
package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.content.reliquary.block.FoldSocketBlock;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block state and item model generation for the reliquary blocks and items.
 */
final class ReliquaryModels {

    private ReliquaryModels() {
    }

    static void blockStates(ModBlockStateProvider p) {
        // The side and end names pick textures only; the two column models are named from the
        // block's registry name inside axisBlock.
        axisBlock(p, ReliquaryBlocks.LATTICE_BEAM.get(), "lattice_beam", "lattice_beam_end");
        p.blockItem(ReliquaryBlocks.LATTICE_BEAM.get());

        // The socket switches between its plain cube and the glowing filled model.
        var socket = ReliquaryBlocks.FOLD_SOCKET.get();
        // The identifier that cubeAll returns is reused below as the model for FILLED=false, so
        // the plain cube is both the block model and the empty variant.
        Identifier empty = p.cubeAll(socket);
        Identifier filled = p.glowingCube("fold_socket_filled", "solid");
        // Both values of the boolean FILLED get a select, so every state of the socket maps to a
        // model.
        p.blockStateOutput().accept(MultiVariantGenerator.dispatch(socket)
                .with(PropertyDispatch.initial(FoldSocketBlock.FILLED)
                        .select(true, BlockModelGenerators.plainVariant(filled))
                        .select(false, BlockModelGenerators.plainVariant(empty))));
    }

    /**
     * Only the spawn egg is listed here; the beam's item goes through p.blockItem in blockStates.
     */
    static void itemModels(ModItemModelProvider p) {
        p.basicItem(ReliquaryItems.FOLD_WARDEN_SPAWN_EGG.get());
    }

    // Rotated pillar with separate vertical and horizontal column models.
    private static void axisBlock(ModBlockStateProvider p, Block block, String side, String end) {
        // With a key of lattice_beam, the two models are written as block/lattice_beam and
        // block/lattice_beam_horizontal.
        String key = ModBlockStateProvider.name(block);
        // One mapping feeds both templates, so the vertical and horizontal models share the same
        // side and end textures.
        var mapping = TextureMapping.column(p.blockMaterial(side), p.blockMaterial(end));
        Identifier vertical = ModelTemplates.CUBE_COLUMN
                .create(p.modLoc("block/" + key), mapping, p.modelOutput());
        Identifier horizontal = ModelTemplates.CUBE_COLUMN_HORIZONTAL
                .create(p.modLoc("block/" + key + "_horizontal"), mapping, p.modelOutput());
        // The vanilla helper uses the vertical model for axis Y and the rotated horizontal model
        // for axes X and Z.
        p.blockStateOutput().accept(BlockModelGenerators.createRotatedPillarWithHorizontalVariant(
                block, BlockModelGenerators.plainVariant(vertical),
                BlockModelGenerators.plainVariant(horizontal)));
    }
}
