/*
 * Generates block-state and model data for the Rustworks blocks through the shared
 * ModBlockStateProvider, which supplies texture materials, model identifiers and the model,
 * block-state and item outputs. Each routine first writes its models, using vanilla templates or a
 * geometry template built in place, and keeps the returned identifiers. It then writes a block
 * state that maps each property value to one of those identifiers, and usually registers a block
 * item as well. blockStates and flora cover most blocks, and vent is reached through the vent data
 * class. The private helpers build the ore, pipe, valve and cog entries, and each of them creates
 * its models before the dispatch that names them.
 */
package net.eltarix.upfall.content.rustworks;

import net.eltarix.upfall.content.rustworks.block.ExhaustVentBlock;
import net.eltarix.upfall.content.rustworks.block.KairiteOreBlock;
import net.eltarix.upfall.content.rustworks.block.RustyCogBlock;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/**
 * Block state and model generation for the Rustworks blocks.
 *
 * <p>Cube / cross models come straight from the vanilla templates; the
 * bespoke builders below are only for the blocks with non-cube geometry.
 */
final class RustworksModels {

    private RustworksModels() {}

    /**
     * Writes the turf, kairite ore, both pipe, valve, cog and stillflow cauldron entries in one
     * pass.
     */
    static void blockStates(final ModBlockStateProvider states) {
        // Oxide turf — rustsoil bottom, randomly rotated variants.
        final Identifier turf = states.cubeBottomTop(
                "oxide_turf", "oxide_turf_side", "rustsoil", "oxide_turf_top");
        // createRotatedVariants wraps the single turf model in variants that differ only by Y
        // rotation, so placed turf blocks vary in orientation.
        states.blockStateOutput().accept(
                BlockModelGenerators.createSimpleBlock(
                        RustworksBlocks.OXIDE_TURF.get(),
                        BlockModelGenerators.createRotatedVariants(
                                BlockModelGenerators.plainModel(turf))));
        states.blockItem(RustworksBlocks.OXIDE_TURF.get());

        kairiteOre(states);
        // Both pipes share the same geometry and the rusty_pipe_end cap texture; only the side
        // texture passed here differs.
        pipe(states, RustworksBlocks.RUSTY_PIPE.get(), "rusty_pipe_side");
        pipe(states, RustworksBlocks.LEAKING_PIPE.get(), "leaking_pipe_side");

        valve(states);
        cog(states);

        // Stillflow cauldron — vanilla cauldron templates with the
        // stillflow still texture as the content.
        final TextureMapping content =
                TextureMapping.cauldron(states.blockMaterial("stillflow_still"));
        // All three cauldron models share one texture mapping, so only the template changes the
        // drawn content height.
        final Identifier level1 = ModelTemplates.CAULDRON_LEVEL1.create(states.modLoc("block/stillflow_cauldron_level1"), content, states.modelOutput());
        final Identifier level2 = ModelTemplates.CAULDRON_LEVEL2.create(states.modLoc("block/stillflow_cauldron_level2"), content, states.modelOutput());
        final Identifier full = ModelTemplates.CAULDRON_FULL.create(states.modLoc("block/stillflow_cauldron_full"), content, states.modelOutput());
        // LayeredCauldronBlock.LEVEL runs from 1 to 3, so these three selections give every state
        // a model; the empty cauldron is a different block.
        states.blockStateOutput().accept(MultiVariantGenerator
                .dispatch(RustworksBlocks.STILLFLOW_CAULDRON.get())
                .with(PropertyDispatch.initial(LayeredCauldronBlock.LEVEL)
                        .select(1, BlockModelGenerators.plainVariant(level1))
                        .select(2, BlockModelGenerators.plainVariant(level2))
                        .select(3, BlockModelGenerators.plainVariant(full))));
    }

    static void flora(final ModBlockStateProvider states) {
        // Verdigris moss sits flat like vanilla moss carpet, using the
        // vanilla carpet template.
        final Block carpet = RustworksBlocks.VERDIGRIS_MOSS.get();
        // The vanilla carpet template reads its texture from the wool slot, which is why
        // TextureMapping.wool carries the moss block texture here.
        states.simpleBlock(carpet, ModelTemplates.CARPET.create(states.modLoc("block/verdigris_moss"), TextureMapping.wool(states.blockMaterial("verdigris_moss_block")), states.modelOutput()));
        states.blockItem(carpet);

        // Tall rivetgrass — two cross models (one per half), selected by
        // the DOUBLE_BLOCK_HALF property.
        final Identifier bottom = ModelTemplates.CROSS.create(
                states.modLoc("block/tall_rivetgrass_bottom"),
                TextureMapping.cross(states.blockMaterial("tall_rivetgrass_bottom")), states.modelOutput());
        final Identifier top = ModelTemplates.CROSS.create(
                states.modLoc("block/tall_rivetgrass_top"),
                TextureMapping.cross(states.blockMaterial("tall_rivetgrass_top")), states.modelOutput());
        // HALF has only LOWER and UPPER, so the two selections cover every state of the double
        // plant.
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(RustworksBlocks.TALL_RIVETGRASS.get())
                        .with(PropertyDispatch.initial(DoublePlantBlock.HALF)
                                .select(DoubleBlockHalf.LOWER, BlockModelGenerators.plainVariant(bottom))
                                .select(DoubleBlockHalf.UPPER, BlockModelGenerators.plainVariant(top))));

        // The wirevine uses a single cross model for all of its states.
        states.simpleBlock(RustworksBlocks.WIREVINE_PLANT.get(),
                ModelTemplates.CROSS.create(states.modLoc("block/wirevine_plant"),
                        TextureMapping.cross(states.blockMaterial("wirevine_plant")), states.modelOutput()));
    }

    /**
     * Two bottom-top cubes share the rusty_plating bottom and differ only in side and top
     * textures, which switch to the _active set when ACTIVE is true.
     */
    static void vent(final ModBlockStateProvider states) {
        final Identifier idle = states.cubeBottomTop(
                "exhaust_vent", "exhaust_vent_side", "rusty_plating", "exhaust_vent_top");
        final Identifier active = states.cubeBottomTop(
                "exhaust_vent_active", "exhaust_vent_side_active", "rusty_plating", "exhaust_vent_top_active");
        // Both boolean values are selected, so every vent state resolves to one of the two models.
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(RustworksBlocks.EXHAUST_VENT.get())
                        .with(PropertyDispatch.initial(ExhaustVentBlock.ACTIVE)
                                .select(true, BlockModelGenerators.plainVariant(active))
                                .select(false, BlockModelGenerators.plainVariant(idle))));
        states.blockItem(RustworksBlocks.EXHAUST_VENT.get());
    }

    /**
     * Kairite ore — three vanilla cube models selected by the GLOW
     * property.
     */
    private static void kairiteOre(final ModBlockStateProvider states) {
        final Block ore = RustworksBlocks.KAIRITE_ORE.get();
        final String[] names = {"kairite_ore", "kairite_ore_warm", "kairite_ore_peak"};
        // select adds an entry to this dispatch in place, so the loop can ignore its return value
        // and pass the finished dispatch on afterwards.
        PropertyDispatch.C1<MultiVariant, Integer> glow = PropertyDispatch.initial(KairiteOreBlock.GLOW);
        // The loop index is used as the GLOW value, so the order of names matters: GLOW 0 gets
        // kairite_ore, 1 gets kairite_ore_warm and 2 gets kairite_ore_peak.
        for (int i = 0; i < names.length; i++) {
            final Identifier model = ModelTemplates.CUBE_ALL.create(states.modLoc("block/" + names[i]),
                    TextureMapping.cube(states.blockMaterial(names[i])), states.modelOutput());
            glow.select(i, BlockModelGenerators.plainVariant(model));
        }
        // The block state is written only after the loop, once all three selections have been
        // added.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(ore).with(glow));
        states.blockItem(ore);
    }

    /**
     * Round pipe, all {@code AXIS} orientations: a 12px-wide post with the
     * end texture on the caps and the side texture around it.
     */
    private static void pipe(final ModBlockStateProvider states, final RotatedPillarBlock block, final String side) {
        // The single element runs from x and z 2 to 14 over the full height, giving a 12px-square
        // post centred in the block.
        final ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(TextureSlot.SIDE)
                .requiredTextureSlot(TextureSlot.END)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .element(element -> element.from(2, 0, 2).to(14, 16, 14)
                        .allFaces((dir, face) -> {
                            // Top and bottom faces take the END texture with UVs 2 to 14, which
                            // matches the 12px cross-section, and are culled against neighbouring
                            // blocks because they lie on the block boundary.
                            if (dir.getAxis() == Direction.Axis.Y) {
                                face.texture(TextureSlot.END)
                                        .uvs(2, 2, 14, 14)
                                        .cullface(dir);
                            } else {
                                // Side faces are inset 2px from the block edge, so they carry no
                                // cullface, and their UVs span the full 16px height of the side
                                // texture.
                                face.texture(TextureSlot.SIDE)
                                        .uvs(2, 0, 14, 16);
                            }
                        }))
                .build();
        // The side texture is also used as the particle texture.
        final Material sideMaterial = states.blockMaterial(side);
        // The model takes its path from ModBlockStateProvider.name, so each pipe block writes its
        // own model file even though the template is rebuilt on every call.
        final Identifier model = template.create(states.modLoc("block/" + ModBlockStateProvider.name(block)),
                new TextureMapping()
                        .put(TextureSlot.SIDE, sideMaterial)
                        .put(TextureSlot.END, states.blockMaterial("rusty_pipe_end"))
                        .put(TextureSlot.PARTICLE, sideMaterial),
                states.modelOutput());
        // The pillar helper reuses the one upright model and rotates it for the X and Z axis
        // states, so the END caps always face along the pipe's axis.
        states.blockStateOutput().accept(BlockModelGenerators.createAxisAlignedPillarBlock(
                block, BlockModelGenerators.plainVariant(model)));
        states.blockItem(block);
    }

    /**
     * Custom texture slot for the valve wheel. Its name becomes the "wheel" texture key in the
     * generated model.
     */
    private static final TextureSlot WHEEL = TextureSlot.create("wheel");

    /**
     * Pipe valve — a short stem topped by a flat wheel, rotated to face
     * any direction.
     */
    private static void valve(final ModBlockStateProvider states) {
        // The valve is modelled upright, with the stem rising from the floor of the block and the
        // wheel above it. Rotation for other facings happens in the block state.
        final ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(WHEEL)
                .requiredTextureSlot(TextureSlot.STEM)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                // The stem: a 4x6x4 element textured from the pipe side.
                .element(element -> element.from(6, 0, 6).to(10, 6, 10)
                        .allFaces((dir, face) -> face
                                .texture(TextureSlot.STEM)
                                .uvs(6, dir.getAxis() == Direction.Axis.Y ? 6 : 0,
                                        10, dir.getAxis() == Direction.Axis.Y ? 10 : 6)))
                // The wheel: a thin 12x2x12 slab resting on the stem.
                .element(element -> element.from(2, 6, 2).to(14, 8, 14)
                        .allFaces((dir, face) -> {
                            // Every wheel face uses the same texture, and none of them is culled.
                            face.texture(WHEEL);
                            if (dir.getAxis() == Direction.Axis.Y) {
                                // Top and bottom take the 12x12 region from 2 to 14, which matches
                                // the wheel's footprint.
                                face.uvs(2, 2, 14, 14);
                            } else {
                                // The 2px-thick edge faces take a 12x2 strip from v 2 to 4 of the
                                // wheel texture.
                                face.uvs(2, 2, 14, 4);
                            }
                        }))
                .build();
        // The wheel texture doubles as the particle texture. The stem reuses the rusty pipe side
        // texture.
        final Material wheel = states.blockMaterial("pipe_valve");
        final Identifier model = template.create(states.modLoc("block/pipe_valve"),
                new TextureMapping()
                        .put(WHEEL, wheel)
                        .put(TextureSlot.STEM, states.blockMaterial("rusty_pipe_side"))
                        .put(TextureSlot.PARTICLE, wheel),
                states.modelOutput());
        // ROTATIONS_COLUMN_WITH_FACING rotates the upright model for each FACING value and leaves
        // UP unrotated, so an UP valve shows its wheel on top.
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(RustworksBlocks.PIPE_VALVE.get(),
                        BlockModelGenerators.plainVariant(model))
                        .with(BlockModelGenerators.ROTATIONS_COLUMN_WITH_FACING));
        states.blockItem(RustworksBlocks.PIPE_VALVE.get());
    }

    /**
     * Rusty cog — power-gated, axis-rotated column models. Unpowered and
     * powered use separate textures on the same geometry.
     */
    private static void cog(final ModBlockStateProvider states) {
        // The unpowered models use the _off side and end textures. The powered set below uses the
        // plain ones.
        final Identifier[] idle = cogModels(states, "rusty_cog", "rusty_cog_side_off", "rusty_cog_end_off");
        final Identifier[] powered = cogModels(states, "rusty_cog_powered", "rusty_cog_side", "rusty_cog_end");
        // Vanilla rule: model Z = Y rotated 90 around X, X = Y rotated
        // 90 around X then 90 around Y.
        states.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(RustworksBlocks.RUSTY_COG.get())
                        .with(PropertyDispatch.initial(RustyCogBlock.POWERED, RotatedPillarBlock.AXIS)
                                .generate((isPowered, axis) -> {
                                    // Each model array holds the vertical model at index 0 and the
                                    // horizontal model at index 1, as returned by cogModels.
                                    final Identifier[] models = isPowered ? powered : idle;
                                    // The dispatch covers 2 POWERED values times 3 axes, giving
                                    // six states, and the switch is exhaustive over the axis.
                                    return switch (axis) {
                                        case Y -> BlockModelGenerators.plainVariant(models[0]);
                                        // For example, a powered cog on the Z axis uses
                                        // rusty_cog_powered_horizontal rotated 90 degrees around
                                        // X.
                                        case Z -> BlockModelGenerators.plainVariant(models[1])
                                                .with(BlockModelGenerators.X_ROT_90);
                                        case X -> BlockModelGenerators.plainVariant(models[1])
                                                .with(BlockModelGenerators.X_ROT_90.then(BlockModelGenerators.Y_ROT_90));
                                    };
                                })));
        // The item model uses the upright (Y axis, unpowered) model.
        states.blockModels().registerSimpleItemModel(RustworksBlocks.RUSTY_COG.get(), idle[0]);
    }

    /**
     * Column cube models for the cog, in vertical and horizontal
     * flavours. Returns {@code [vertical, horizontal]}.
     */
    private static Identifier[] cogModels(final ModBlockStateProvider states,
                                          final String name, final String side, final String end) {
        // The same side/end mapping feeds both templates, so the vertical and horizontal models
        // always match in texture.
        final TextureMapping textures = TextureMapping.column(
                states.blockMaterial(side), states.blockMaterial(end));
        // Paths derive from the name. For example, "rusty_cog" gives block/rusty_cog at index 0
        // and block/rusty_cog_horizontal at index 1.
        return new Identifier[]{
                ModelTemplates.CUBE_COLUMN.create(states.modLoc("block/" + name), textures, states.modelOutput()),
                ModelTemplates.CUBE_COLUMN_HORIZONTAL.create(states.modLoc("block/" + name + "_horizontal"), textures, states.modelOutput()),
        };
    }
}
