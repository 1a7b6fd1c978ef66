/*
 * Generates the blockstate files and block models for the spire blocks during data generation.
 * blockStates is the entry point and calls the phaseStone and glyph helpers. Each block gets a
 * PropertyDispatch that maps every combination of its properties to a model, and dispatch writes
 * that to the provider's blockstate output. Models come either from provider helpers such as
 * glowingCube and cubeBottomTop or from the local box and particleOnly builders; each writes its
 * model to modelOutput and returns the model's Identifier. Each item model then points at one
 * chosen block model, either by a modLoc path or by a returned Identifier.
 */
package net.eltarix.upfall.content.chronospire.data;

import java.util.EnumMap;
import java.util.Map;

import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.block.ChronoGnomonBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoSealBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoglyphBlock;
import net.eltarix.upfall.content.chronospire.block.GlyphPedestalBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseStoneBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseTrackingBlock;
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
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/** Blockstates and models for the spire blocks. */
final class ChronospireModels {
    private ChronospireModels() {
    }

    static void blockStates(ModBlockStateProvider p) {
        // Phase stone has three properties and its own helper; it is generated before the other
        // blocks but depends on none of them.
        phaseStone(p);

        // The lantern: one glowing cube per phase.
        dispatch(p, ChronoBlocks.PHASE_LANTERN.get(),
                PropertyDispatch.initial(PhaseTrackingBlock.PHASE).generate(ph ->
                        BlockModelGenerators.plainVariant(
                                p.glowingCube("phase_lantern_" + ph.getSerializedName(), "solid"))));
        // The item model is given as a path rather than a returned Identifier, so it only resolves
        // if the lambda above produced block/phase_lantern_dusk, that is, if some phase serializes
        // as dusk.
        p.blockModels().registerSimpleItemModel(ChronoBlocks.PHASE_LANTERN.get(),
                p.modLoc("block/phase_lantern_dusk"));

        // The hour dial: shared sides and bottom, a phase-specific top.
        Map<ChronoPhase, Identifier> dialModels = new EnumMap<>(ChronoPhase.class);
        for (ChronoPhase ph : ChronoPhase.values()) {
            dialModels.put(ph, p.cubeBottomTop("hour_dial_" + ph.getSerializedName(), "hour_dial_side", "chronostone_bricks",
                    "hour_dial_top_" + ph.getSerializedName()));
        }
        dispatch(p, ChronoBlocks.HOUR_DIAL.get(),
                PropertyDispatch.initial(PhaseTrackingBlock.PHASE)
                        .generate(ph -> BlockModelGenerators.plainVariant(dialModels.get(ph))));
        // As with the lantern, this path has to match a model name generated in the loop above.
        p.blockModels().registerSimpleItemModel(ChronoBlocks.HOUR_DIAL.get(), p.modLoc("block/hour_dial_dusk"));

        // The chronoglyph needs one model per phase and light state, so its setup lives in its own
        // helper.
        glyph(p);

        // The pedestal: one model per mode.
        dispatch(p, ChronoBlocks.GLYPH_PEDESTAL.get(),
                PropertyDispatch.initial(GlyphPedestalBlock.MODE)
                        .generate(mode -> BlockModelGenerators.plainVariant(
                                p.cubeBottomTop("glyph_pedestal_" + mode.getSerializedName(),
                                        "glyph_pedestal_side", "warded_chronostone",
                                        "glyph_pedestal_top_" + mode.getSerializedName()))));
        // The idle pedestal model serves as the item model, so some mode must serialize as idle.
        p.blockModels().registerSimpleItemModel(ChronoBlocks.GLYPH_PEDESTAL.get(),
                p.modLoc("block/glyph_pedestal_idle"));

        // The phase wheel: phase-specific sides around a shared top.
        dispatch(p, ChronoBlocks.PHASE_WHEEL.get(),
                PropertyDispatch.initial(PhaseTrackingBlock.PHASE).generate(ph -> {
                    // The side texture name is also used as the model name, so for dawn the model
                    // phase_wheel_dawn uses texture phase_wheel_dawn on its sides.
                    String side = "phase_wheel_" + ph.getSerializedName();
                    return BlockModelGenerators.plainVariant(
                            p.cubeBottomTop(side, side, "warded_chronostone", "phase_wheel_top"));
                }));
        p.blockModels().registerSimpleItemModel(ChronoBlocks.PHASE_WHEEL.get(),
                p.modLoc("block/phase_wheel_dawn"));

        // The gnomon: one model per phase, with a separate solved texture.
        dispatch(p, ChronoBlocks.CHRONO_GNOMON.get(),
                PropertyDispatch.initial(PhaseTrackingBlock.PHASE, ChronoGnomonBlock.SOLVED)
                        .generate((ph, solved) -> {
                            // One string serves as both model and texture name, for example
                            // chrono_gnomon_dusk_solved for dusk with solved true; every variant
                            // is an opaque full cube at emission 15.
                            String tex = "chrono_gnomon_" + ph.getSerializedName() + (solved ? "_solved" : "");
                            return BlockModelGenerators.plainVariant(box(p, tex, tex, false, false, 15));
                        }));
        p.blockModels().registerSimpleItemModel(ChronoBlocks.CHRONO_GNOMON.get(),
                p.modLoc("block/chrono_gnomon_dusk"));

        // The closed seal is a forced-translucent full cube at emission 12.
        Identifier sealClosed = box(p, "chrono_seal", "chrono_seal",
                true, false, 12);
        // The open seal shows no geometry; the particle-only model only keeps a texture for
        // particles.
        Identifier sealOpen =
                particleOnly(p, "chrono_seal_open", "chrono_seal");
        dispatch(p, ChronoBlocks.CHRONO_SEAL.get(),
                PropertyDispatch.initial(ChronoSealBlock.OPEN)
                        .generate(open -> BlockModelGenerators.plainVariant(open ? sealOpen : sealClosed)));
        // The item reuses the closed model's returned Identifier, so it cannot drift out of step
        // with the block model's name.
        p.blockModels().registerSimpleItemModel(ChronoBlocks.CHRONO_SEAL.get(), sealClosed);
        // The current block is particle-only as well and borrows the seal's texture for its
        // particles.
        p.simpleBlock(ChronoBlocks.CHRONO_CURRENT.get(),
                particleOnly(p, "chrono_current", "chrono_seal"));
        // The drift plate uses the vanilla bottom-slab template with separate side, bottom and top
        // textures.
        p.simpleBlock(ChronoBlocks.DRIFT_PLATE.get(),
                ModelTemplates.SLAB_BOTTOM.create(p.modLoc("block/drift_plate"),
                        new TextureMapping().put(TextureSlot.SIDE,
                                        p.blockMaterial("drift_plate_side"))
                                .put(TextureSlot.BOTTOM, p.blockMaterial("drift_plate_bottom"))
                                .put(TextureSlot.TOP, p.blockMaterial("drift_plate_top")),
                        p.modelOutput()));
    }

    /**
     * Phase stone has one variant per phase, slab flag and mode. Ghost stone is translucent at
     * emission 6, and every other mode is opaque at emission 15.
     */
    private static void phaseStone(ModBlockStateProvider p) {
        dispatch(p, ChronoBlocks.PHASE_STONE.get(),
                PropertyDispatch.initial(PhaseTrackingBlock.PHASE, PhaseStoneBlock.SLAB, PhaseStoneBlock.MODE)
                        .generate((ph, slab, mode) -> {
                            // For dawn in SOLID mode the texture is phase_stone_dawn; any other
                            // mode appends its serialized name to that texture name.
                            String tex = "phase_stone_" + ph.getSerializedName()
                                    + (mode == PhaseStoneBlock.Mode.SOLID ? "" : "_" + mode.getSerializedName());
                            // The slab and full variants share one texture and differ only in
                            // model name; for example, dawn with slab true gives
                            // phase_stone_dawn_slab.
                            String model = tex + (slab ? "_slab" : "");
                            // Ghost blocks are translucent with lower emission; everything else opaque.
                            return BlockModelGenerators.plainVariant(
                                    mode == PhaseStoneBlock.Mode.GHOST
                                            ? box(p, model, tex, true, slab, 6)
                                            : box(p, model, tex, false, slab, 15));
                        }));
        // The item shows the full solid dawn model, which is the variant with no mode or slab
        // suffix.
        p.blockModels().registerSimpleItemModel(ChronoBlocks.PHASE_STONE.get(),
                p.modLoc("block/phase_stone_dawn"));
    }

    /**
     * Each phase gets three models, stored by index: 0 off, 1 lit and 2 error. The switch below
     * relies on that order.
     */
    private static void glyph(ModBlockStateProvider p) {
        Map<ChronoPhase, Identifier[]> models = new EnumMap<>(ChronoPhase.class);
        for (ChronoPhase ph : ChronoPhase.values()) {
            String name = "chronoglyph_" + ph.getSerializedName();
            // Index 0 is a plain, non-glowing cube_all model that uses the texture named after the
            // phase; the lit and error models come from glowingCube.
            models.put(ph, new Identifier[]{
                    ModelTemplates.CUBE_ALL.create(
                            p.modLoc("block/" + name),
                            TextureMapping.cube(p.blockMaterial(name)),
                            p.modelOutput()),
                    p.glowingCube(name + "_on", "solid"),
                    p.glowingCube(name + "_error", "solid")
            });
        }
        dispatch(p, ChronoBlocks.CHRONOGLYPH.get(),
                PropertyDispatch.initial(ChronoglyphBlock.GLYPH, ChronoglyphBlock.LIGHT)
                        .generate((ph, light) -> {
                            var m = models.get(ph);
                            // ON and SOLVED share the lit model. The switch expression has no
                            // default, so a new LIGHT value will not compile until it is given a
                            // case.
                            return BlockModelGenerators.plainVariant(switch (light) {
                                case OFF -> m[0];
                                case ON, SOLVED -> m[1];
                                case ERROR -> m[2];
                            });
                        }));
        p.blockModels().registerSimpleItemModel(ChronoBlocks.CHRONOGLYPH.get(),
                p.modLoc("block/chronoglyph_dawn"));
    }

    /**
     * Wraps a finished property dispatch for one block and hands it to the provider's blockstate
     * output.
     */
    private static void dispatch(ModBlockStateProvider p, Block block,
                                 PropertyDispatch<MultiVariant> d) {
        p.blockStateOutput().accept(
                MultiVariantGenerator.dispatch(block).with(d));
    }

    /**
     * Builds a model with only a particle texture, from the vanilla PARTICLE_ONLY template, and
     * returns its location under block/.
     */
    private static Identifier particleOnly(ModBlockStateProvider p, String name, String tex) {
        return ModelTemplates.PARTICLE_ONLY.create(p.modLoc("block/" + name),
                new TextureMapping().put(TextureSlot.PARTICLE, p.blockMaterial(tex)), p.modelOutput());
    }

    /**
     * An unshaded full cube, or bottom slab, with the given light emission and
     * no ambient occlusion, optionally forced translucent.
     */
    private static Identifier box(ModBlockStateProvider p, String name,
                                  String tex, boolean translucent,
                                  boolean slab, int emission) {
        // Forced translucency is set on the material itself, so it applies to both the ALL and the
        // PARTICLE slot.
        Material mat = p.blockMaterial(tex);
        if (translucent) mat = mat.withForceTranslucent(true);
        // A new single-element template is built on each call; the element's top is at 8 for a
        // slab and at 16 for a full cube.
        ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(p.mcLoc("block/block"))
                .requiredTextureSlot(TextureSlot.ALL)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .element(el -> el.from(0, 0, 0).to(16, slab ? 8 : 16, 16)
                        .shade(false).ambientOcclusion(false).lightEmission(emission)
                        .allFaces((dir, face) -> {
                            face.texture(TextureSlot.ALL);
                            // Slab tops are never culled; side faces sample only
                            // the lower half of the tile.
                            if (!slab || dir != Direction.UP) face.cullface(dir);
                            // A slab side is 8 units tall, so mapping it to v 8 to 16 keeps the
                            // texels unstretched.
                            if (slab && dir.getAxis().isHorizontal())
                                face.uvs(0, 8, 16, 16);
                        }))
                .build();
        // The model is written to block/name, and its ALL and PARTICLE slots share the same
        // material.
        return template.create(p.modLoc("block/" + name),
                new TextureMapping().put(TextureSlot.ALL, mat).put(TextureSlot.PARTICLE, mat),
                p.modelOutput());
    }
}
