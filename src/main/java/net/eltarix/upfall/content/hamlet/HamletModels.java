/*
 * Writes the block state and item model data for the Hamlet blocks. Plank and canopy families, the
 * rope spool and the cloud lantern are built from vanilla model templates. Rope, rope bridge, rope
 * anchor and zipline anchor get hand-built cuboid geometry from part() and create(). blockStates()
 * runs every authored builder in turn. The rotation() and quadrant() helpers turn degree values
 * into variant rotations.
 */
package net.eltarix.upfall.content.hamlet;

import com.mojang.math.Quadrant;

import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBridgeBlock;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/**
 * Model authoring for the Hamlet — one place decides what every Hamlet block looks like.
 *
 * Adding a new authored block is: register it in {@link HamletBlocks}, then add its geometry here.
 */
final class HamletModels {

    private HamletModels() {}

    /**
     * Every authored cuboid face reads its texture from this slot, and create() fills it together
     * with the particle slot.
     */
    private static final TextureSlot MAIN = TextureSlot.create("main");
    // Hamlet-specific slot for the 1px rope rails of the bridge.
    private static final TextureSlot ROPE_TEXTURE = TextureSlot.create("rope");

    // -- Block states -----------------------------------------------------------------------------

    static void blockStates(ModBlockStateProvider states) {
        var blocks = states.blockModels();

        // Plank family: full block + stairs + slab off the shared woven-weave texture.
        blocks.family(HamletBlocks.WOVEN_PLANKS.get())
                .stairs(HamletBlocks.WOVEN_STAIRS.get())
                .slab(HamletBlocks.WOVEN_SLAB.get());

        // Each canopy set yields a full block, a stair and a slab, all from the one family
        // texture, in the same way as the woven plank family.
        for (HamletBlocks.CanopySet set : HamletBlocks.CANOPIES) {
            blocks.family(set.block().get())
                    .stairs(set.stairs().get())
                    .slab(set.slab().get());
        }

        // Rope spool: three axes, like vanilla logs.
        Block spool = HamletBlocks.ROPE_SPOOL.get();
        // Column mapping: the side texture wraps the barrel and the end texture caps both ends.
        TextureMapping spoolTextures = TextureMapping.column(
                states.blockMaterial("rope_spool_side"),
                states.blockMaterial("rope_spool_end"));
        // Gives one model for the vertical axis and one for the two horizontal axes, chosen by the
        // spool's axis state.
        states.blockStateOutput().accept(BlockModelGenerators.createRotatedPillarWithHorizontalVariant(spool,
                BlockModelGenerators.plainVariant(ModelTemplates.CUBE_COLUMN.create(spool, spoolTextures, states.modelOutput())),
                BlockModelGenerators.plainVariant(ModelTemplates.CUBE_COLUMN_HORIZONTAL.create(spool, spoolTextures, states.modelOutput()))));

        rope(states);
        ropeBridge(states);
        ropeAnchor(states);
        ziplineAnchor(states);

        // Cloud lantern: a standing and a hanging model, picked by LanternBlock.HANGING.
        LanternBlock lantern = HamletBlocks.CLOUD_LANTERN.get();
        TextureMapping lanternTextures = new TextureMapping().put(TextureSlot.LANTERN,
                states.blockMaterial("cloud_lantern"));
        // The lantern models are named explicitly so the standing and hanging files don't collide
        // under one block-derived name.
        Identifier standing = ModelTemplates.LANTERN.create(states.modLoc("block/cloud_lantern"),
                lanternTextures, states.modelOutput());
        Identifier hanging = ModelTemplates.HANGING_LANTERN.create(states.modLoc("block/cloud_lantern_hanging"),
                lanternTextures, states.modelOutput());

        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(lantern)
                .with(PropertyDispatch.initial(LanternBlock.HANGING)
                        .select(true, BlockModelGenerators.plainVariant(hanging))
                        .select(false, BlockModelGenerators.plainVariant(standing))));
        // The lantern item uses a flat sprite, not the 3D block model.
        states.itemModels().generateFlatItem(lantern.asItem(), ModelTemplates.FLAT_ITEM);
    }

    // -- Item models ------------------------------------------------------------------------------

    static void itemModels(ModItemModelProvider models) {
        models.basicItem(HamletItems.LOFTKIN_SPAWN_EGG.get());
    }

    // -- Authored geometry ------------------------------------------------------------------------

    private static ExtendedModelTemplateBuilder part(ModBlockStateProvider states) {
        // Every authored model starts from this builder. It has block/block as parent and requires
        // both MAIN and PARTICLE, so a model can't be written with either slot left empty.
        return ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(MAIN)
                .requiredTextureSlot(TextureSlot.PARTICLE);
    }

    /**
     * Builds the template and writes it as block/<name>. The one texture goes into both MAIN and
     * PARTICLE, so break particles match the model.
     */
    private static Identifier create(ModBlockStateProvider states, String name,
                                     ExtendedModelTemplateBuilder part, String texture) {
        Material material = states.blockMaterial(texture);
        return part.build().create(states.modLoc("block/" + name),
                new TextureMapping().put(MAIN, material).put(TextureSlot.PARTICLE, material),
                states.modelOutput());
    }

    private static void rope(ModBlockStateProvider states) {
        // A plain segment, and a knotted end piece used when [RopeBlock.END] is set.
        Identifier segment = create(states, "rope", part(states)
                .element(element -> element.from(6, 0, 6).to(10, 16, 10)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(0, 0, 4, direction.getAxis() == Direction.Axis.Y ? 4 : 16))),
                "rope");

        // The knotted tail stacks three cuboids: a shortened strand from y 5 to 16, a wider 6x5x6
        // knot from y 1 to 6, and a 3x1x3 tip at y 0 to 1. Together they fill the full height of
        // the plain segment.
        Identifier tail = create(states, "rope_end", part(states)
                .element(element -> element.from(6, 5, 6).to(10, 16, 10)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(0, 0, 4, direction.getAxis() == Direction.Axis.Y ? 4 : 11)))
                .element(element -> element.from(5, 1, 5).to(11, 6, 11)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(5, direction.getAxis() == Direction.Axis.Y ? 6 : 0, 11,
                                        direction.getAxis() == Direction.Axis.Y ? 12 : 5)))
                .element(element -> element.from(6.5F, 0, 6.5F).to(9.5F, 1, 9.5F)
                        .allFaces((direction, face) -> face.texture(MAIN).uvs(12, 0, 15, 1))),
                "rope");

        // The segment and tail are chosen only by RopeBlock.END, and nothing else in the state
        // changes the model.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(HamletBlocks.ROPE.get())
                .with(PropertyDispatch.initial(RopeBlock.END)
                        .select(true, BlockModelGenerators.plainVariant(tail))
                        .select(false, BlockModelGenerators.plainVariant(segment))));

        states.itemModels().generateFlatItem(HamletBlocks.ROPE_ITEM.get(), ModelTemplates.FLAT_ITEM);
    }

    private static void ropeBridge(ModBlockStateProvider states) {
        // One model per bridge level, indexed by the LEVEL value later on, so that property must
        // stay within 0 to 3.
        Identifier[] levels = new Identifier[4];

        for (int level = 0; level < 4; level++) {
            // Levels step up 4 pixels at a time: level 0 sits at y 0, and level 3 has slats at y
            // 12 to 14 and rails at y 14 to 15, so every level stays inside the block.
            float height = level * 4F;
            // The bridge adds the rope slot on top of the shared part, because its rails take a
            // second texture.
            ExtendedModelTemplateBuilder part = part(states).requiredTextureSlot(ROPE_TEXTURE);

            // Four slats per level, side by side across the block.
            for (int slat = 0; slat < 4; slat++) {
                // Slats are 3 pixels wide on a 4-pixel pitch (x 0-3, 4-7, 8-11, 12-15), which
                // leaves a 1-pixel gap after each slat.
                float left = slat * 4F;
                part.element(element -> element.from(left, height, 0).to(left + 3, height + 2, 16)
                        .allFaces((direction, face) -> {
                            face.texture(MAIN);
                            switch (direction.getAxis()) {
                                case Y -> face.uvs(left, 0, left + 3, 16);
                                case Z -> face.uvs(left, 0, left + 3, 2);
                                // X faces are the 2-pixel-high slat sides that run the full
                                // 16-pixel length. They take a 2-wide strip turned a quarter turn
                                // so the grain follows the slat.
                                default -> face.uvs(left, 0, left + 2, 16).rotation(Quadrant.R90);
                            }
                        }));
            }

            // The two rope rails running the span.
            for (int z : new int[] {1, 14}) {
                // The rails sit at z 1-2 and 14-15, one pixel above the slat tops, and run the
                // whole x span.
                part.element(element -> element.from(0, height + 2, z).to(16, height + 3, z + 1)
                        .allFaces((direction, face) -> {
                            face.texture(ROPE_TEXTURE);
                            if (direction.getAxis() == Direction.Axis.X) {
                                // The X-facing faces are the rails' 1x1 ends.
                                face.uvs(0, 0, 1, 1);
                            } else {
                                // The long rail faces take a 1x16 strip of the rope texture turned
                                // a quarter turn, so it lies along the rail.
                                face.uvs(1, 0, 2, 16).rotation(Quadrant.R90);
                            }
                        }));
            }

            Material plank = states.blockMaterial("rope_bridge");
            levels[level] = part.build().create(states.modLoc("block/rope_bridge_" + level),
                    new TextureMapping().put(MAIN, plank).put(TextureSlot.PARTICLE, plank)
                            .put(ROPE_TEXTURE, states.blockMaterial("rope")),
                    states.modelOutput());
        }

        // Each state pairs the level model with a yaw: X-axis bridges use the model as built, with
        // rails along X, and every other axis is turned 90 degrees.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(HamletBlocks.ROPE_BRIDGE.get())
                .with(PropertyDispatch.initial(RopeBridgeBlock.LEVEL, RopeBridgeBlock.AXIS)
                        .generate((level, axis) -> BlockModelGenerators.plainVariant(levels[level])
                                .with(rotation(0, axis == Direction.Axis.X ? 0 : 90)))));

        // The bridge item is a flat sprite, not one of the level models.
        states.itemModels().generateFlatItem(HamletBlocks.ROPE_BRIDGE.get().asItem(), ModelTemplates.FLAT_ITEM);
    }

    private static void ropeAnchor(ModBlockStateProvider states) {
        // One model, turned to wherever the post is braced.
        Identifier model = create(states, "rope_anchor", part(states)
                .element(element -> element.from(6, 0, 6).to(10, 9, 10)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(direction.getAxis() == Direction.Axis.Y ? 11 : 0, 0,
                                        direction.getAxis() == Direction.Axis.Y ? 15 : 4,
                                        direction.getAxis() == Direction.Axis.Y ? 4 : 9)))
                .element(element -> element.from(5, 3, 5).to(11, 7, 11)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(5, direction.getAxis() == Direction.Axis.Y ? 5 : 0, 11,
                                        direction.getAxis() == Direction.Axis.Y ? 11 : 4)))
                .element(element -> element.from(5, 9, 5).to(11, 10, 11)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(direction.getAxis() == Direction.Axis.Y ? 6 : 0, 10,
                                        direction.getAxis() == Direction.Axis.Y ? 12 : 6,
                                        direction.getAxis() == Direction.Axis.Y ? 16 : 11))),
                "rope_anchor");

        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(HamletBlocks.ROPE_ANCHOR.get())
                .with(PropertyDispatch.initial(RopeAnchorBlock.FACING).generate(facing -> {
                    // A post braced upward keeps the model as built, a downward one is flipped 180
                    // degrees, and any horizontal one is tipped 90 degrees onto its side.
                    int x = facing == Direction.UP ? 0 : facing == Direction.DOWN ? 180 : 90;
                    // Yaw is added only for horizontal facings. Using vanilla yaw values, NORTH
                    // gives (180+180)%360 = 0, SOUTH gives 180, WEST gives 270 and EAST gives
                    // (270+180)%360 = 90.
                    int y = facing.getAxis().isHorizontal() ? ((int) facing.toYRot() + 180) % 360 : 0;
                    return BlockModelGenerators.plainVariant(model).with(rotation(x, y));
                })));
    }

    private static void ziplineAnchor(ModBlockStateProvider states) {
        // The anchor is a 6x9x6 base with two side cheeks, a centre pulley between them and a thin
        // crossbar through them at y 11.5 to 12.5.
        Identifier model = create(states, "zipline_anchor", part(states)
                .element(element -> element.from(5, 0, 5).to(11, 9, 11)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(0, direction.getAxis() == Direction.Axis.Y ? 10 : 0, 6,
                                        direction.getAxis() == Direction.Axis.Y ? 16 : 9)))
                .element(element -> element.from(5, 9, 6).to(6, 15, 10)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(7, 0, direction.getAxis() == Direction.Axis.X ? 11 : 8,
                                        direction.getAxis() == Direction.Axis.Y ? 4 : 6)))
                .element(element -> element.from(10, 9, 6).to(11, 15, 10)
                        .allFaces((direction, face) -> face.texture(MAIN)
                                .uvs(7, 0, direction.getAxis() == Direction.Axis.X ? 11 : 8,
                                        direction.getAxis() == Direction.Axis.Y ? 4 : 6)))
                .element(element -> element.from(7, 9, 5).to(9, 15, 11)
                        .allFaces((direction, face) -> {
                            face.texture(MAIN);
                            if (direction.getAxis() == Direction.Axis.X) {
                                face.uvs(10, 10, 16, 16);
                            } else {
                                face.uvs(12, 0, 14, 6);
                            }
                        }))
                .element(element -> element.from(4.5F, 11.5F, 7.5F).to(11.5F, 12.5F, 8.5F)
                        .allFaces((direction, face) -> face.texture(MAIN).uvs(7, 7, 14, 8))),
                "zipline_anchor");

        // The horizontal facing rotation is left to the provider's helper, not built here as it is
        // for the rope anchor.
        states.horizontalBlock(HamletBlocks.ZIPLINE_ANCHOR.get(), model);
    }

    private static VariantMutator rotation(int x, int y) {
        // Pitch is applied, then yaw, combined into one mutator on the variant.
        return VariantMutator.X_ROT.withValue(quadrant(x)).then(VariantMutator.Y_ROT.withValue(quadrant(y)));
    }

    private static Quadrant quadrant(int degrees) {
        // Degrees become quarter turns by integer division and are then wrapped into 0-3. For
        // example, 450 gives 5, which wraps to 1 (R90), and -90 gives -1, which wraps to 3. Values
        // that are not multiples of 90 are truncated toward zero.
        return Quadrant.values()[Math.floorMod(degrees / 90, 4)];
    }
}
