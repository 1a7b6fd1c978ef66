/*
 * Generates block-state and model data for four world blocks through a ModBlockStateProvider. The
 * single entry point, blockStates, runs one helper per block. Each helper builds a model template,
 * writes the model through the provider's modelOutput, then emits the block state and an item
 * model. Custom templates come from NeoForge's ExtendedModelTemplateBuilder, so per-element
 * lighting, shading and ambient occlusion are stored in the model file itself.
 */
package net.eltarix.upfall.content.world;

import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/**
 * Block states and models for the world blocks, with their item models.
 */
final class WorldModels {
    /**
     * Custom texture slots. Their names become the "#base" and "#pearls" texture references in the
     * generated model.
     */
    private static final TextureSlot BASE = TextureSlot.create("base");
    private static final TextureSlot PEARLS = TextureSlot.create("pearls");

    private WorldModels() {
    }

    static void blockStates(ModBlockStateProvider states) {
        pearledCloud(states);
        skyreed(states);
        skylily(states);
        cloudbloom(states);
    }

    /**
     * Writes block/pearled_cloud and a simple block state whose block item reuses that model.
     */
    private static void pearledCloud(ModBlockStateProvider states) {
        // Base cube plus a full-bright, unshaded pearl overlay cube.
        ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(BASE)
                .requiredTextureSlot(PEARLS)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .element(element -> element.from(0, 0, 0).to(16, 16, 16).cube(BASE))
                .element(element -> element
                        .from(0, 0, 0)
                        .to(16, 16, 16)
                        .shade(false)
                        .ambientOcclusion(false)
                        .lightEmission(15)
                        .cube(PEARLS))
                .build();

        // The dense_cloud texture fills both the base slot and the particle slot, so breaking
        // particles show the base, not the pearls.
        Material base = states.blockMaterial("dense_cloud");
        Identifier model = template.create(
                states.modLoc("block/pearled_cloud"),
                new TextureMapping()
                        .put(BASE, base)
                        .put(PEARLS, states.blockMaterial("pearled_cloud_pearls"))
                        .put(TextureSlot.PARTICLE, base),
                states.modelOutput());

        states.simpleBlockWithItem(WorldBlocks.PEARLED_CLOUD.get(), model);
    }

    /**
     * A double-tall plant, with one cross model for each half.
     */
    private static void skyreed(ModBlockStateProvider states) {
        Identifier lower = ModelTemplates.CROSS.create(
                states.modLoc("block/skyreed_bottom"),
                TextureMapping.cross(states.blockMaterial("skyreed_bottom")),
                states.modelOutput());
        Identifier upper = ModelTemplates.CROSS.create(
                states.modLoc("block/skyreed_top"),
                TextureMapping.cross(states.blockMaterial("skyreed_top")),
                states.modelOutput());

        // The HALF property of DoublePlantBlock chooses the model. The LOWER half gets the bottom
        // cross and the UPPER half gets the top cross.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(WorldBlocks.SKYREED.get())
                .with(PropertyDispatch.initial(DoublePlantBlock.HALF)
                        .select(DoubleBlockHalf.LOWER, BlockModelGenerators.plainVariant(lower))
                        .select(DoubleBlockHalf.UPPER, BlockModelGenerators.plainVariant(upper))));
        // The inventory icon is a flat sprite of the top texture, not a block model.
        flatItem(states, WorldBlocks.SKYREED_ITEM.get(), "skyreed_top");
    }

    private static void skylily(ModBlockStateProvider states) {
        // A single flat plane, zero thick, at y 0.25, a quarter pixel above the block floor. Only
        // its up and down faces are drawn. The down face uses the UV order 0,16 to 16,0, which
        // flips the texture on the v axis for the underside.
        ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(TextureSlot.TEXTURE)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .ambientOcclusion(false)
                .element(element -> element
                        .from(0, 0.25F, 0)
                        .to(16, 0.25F, 16)
                        .lightEmission(6)
                        .face(Direction.UP, face -> face.texture(TextureSlot.TEXTURE).uvs(0, 0, 16, 16))
                        .face(Direction.DOWN, face -> face.texture(TextureSlot.TEXTURE).uvs(0, 16, 16, 0)))
                .build();

        Material lily = states.blockMaterial("skylily");
        Identifier model = template.create(
                states.modLoc("block/skylily"),
                new TextureMapping().put(TextureSlot.TEXTURE, lily).put(TextureSlot.PARTICLE, lily),
                states.modelOutput());

        // createRotatedVariants wraps the one model in variants rotated around the y axis. The
        // renderer picks one per position, so neighbouring lilies face different ways.
        states.blockStateOutput().accept(BlockModelGenerators.createSimpleBlock(WorldBlocks.SKYLILY.get(),
                BlockModelGenerators.createRotatedVariants(BlockModelGenerators.plainModel(model))));
        flatItem(states, WorldBlocks.SKYLILY_ITEM.get(), "skylily");
    }

    private static void cloudbloom(ModBlockStateProvider states) {
        // Three boxes, measured in pixels. The body is 10 by 7 by 10 and spans y 1–8. A cap of 6
        // by 3 by 6 sits on top from y 8–11. A 2 by 1 by 2 stem fills y 0–1 underneath. Body and
        // cap are unshaded with emission 12; the stem keeps default lighting.
        ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(TextureSlot.SIDE)
                .requiredTextureSlot(TextureSlot.TOP)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .ambientOcclusion(false)
                .element(element -> element
                        .from(3, 1, 3)
                        .to(13, 8, 13)
                        .shade(false)
                        .lightEmission(12)
                        .allFaces((dir, face) -> face.texture(dir.getAxis().isVertical() ? TextureSlot.TOP : TextureSlot.SIDE)))
                .element(element -> element
                        .from(5, 8, 5)
                        .to(11, 11, 11)
                        .shade(false)
                        .lightEmission(12)
                        .allFaces((dir, face) -> face.texture(dir.getAxis().isVertical() ? TextureSlot.TOP : TextureSlot.SIDE)))
                .element(element -> element
                        .from(7, 0, 7)
                        .to(9, 1, 9)
                        .allFaces((dir, face) -> face.texture(TextureSlot.SIDE)))
                .build();

        Material side = states.blockMaterial("cloudbloom_side");
        Identifier model = template.create(
                states.modLoc("block/cloudbloom"),
                new TextureMapping()
                        .put(TextureSlot.SIDE, side)
                        .put(TextureSlot.TOP, states.blockMaterial("cloudbloom_top"))
                        .put(TextureSlot.PARTICLE, side),
                states.modelOutput());

        states.simpleBlock(WorldBlocks.CLOUDBLOOM.get(), model);
        // Unlike skyreed and skylily, the item goes through blockItem rather than flatItem.
        states.blockItem(WorldBlocks.CLOUDBLOOM.get());
    }

    /**
     * Writes a flat item model with the named block texture as layer0 and registers it as the
     * item's model. This lets a block texture double as the inventory sprite.
     */
    private static void flatItem(ModBlockStateProvider states, Item item, String texture) {
        states.blockModels().registerSimpleItemModel(item,
                ModelTemplates.FLAT_ITEM.create(item, TextureMapping.layer0(states.blockMaterial(texture)), states.modelOutput()));
    }
}
