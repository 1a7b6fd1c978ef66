/*
 * Builds the block-state files and custom models for the drain valve and the drain regulator.
 * blockStates runs one routine per block, and each routine first creates its two models and then
 * maps every state to one of them with a rotation. The valve has a hand-built model (a pipe stem
 * with a wheel on top, turned 45 degrees when open) and is tilted to its facing. The regulator
 * uses an orientable cube whose front texture changes once drained, turned about Y only. rotation
 * and quadrant convert degree values into the variant mutators both blocks share.
 */
package net.eltarix.upfall.content.engine;

import com.mojang.math.Quadrant;

import net.eltarix.upfall.content.engine.block.DrainRegulatorBlock;
import net.eltarix.upfall.content.engine.block.DrainValveBlock;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

/**
 * Block states and models for the drain valve and the drain regulator.
 */
final class EngineModels {

    /**
     * Extra texture slots for the valve template; valveModel declares them as required and fills
     * them in its texture mapping.
     */
    private static final TextureSlot WHEEL = TextureSlot.create("wheel");
    private static final TextureSlot STEM = TextureSlot.create("stem");

    private EngineModels() {
    }

    /**
     * The only entry point; it is called from EngineData.blockStates.
     */
    static void blockStates(ModBlockStateProvider states) {
        valve(states);
        regulator(states);
    }

    private static void valve(ModBlockStateProvider states) {
        // The closed model leaves the wheel unrotated; the open one turns the wheel 45 degrees
        // about its centre.
        Identifier closed = valveModel(states, "drain_valve", 0);
        Identifier open = valveModel(states, "drain_valve_open", 45);

        // Every combination of FACING and OPEN gets a variant: the open flag chooses the model and
        // the facing chooses the rotation.
        states.blockStateOutput().accept(MultiVariantGenerator
                .dispatch(EngineBlocks.DRAIN_VALVE.get())
                .with(PropertyDispatch.initial(DrainValveBlock.FACING, DrainValveBlock.OPEN)
                        .generate((facing, isOpen) -> {
                            // The model stands upright; tilt it onto the facing.
                            int x = facing == Direction.UP ? 0
                                    : facing == Direction.DOWN ? 180 : 90;
                            // X tips the upright model: 0 for UP, 180 for DOWN and 90 for any
                            // side. Y then turns a sideways valve: NORTH (toYRot 180) gives 0,
                            // SOUTH gives 180, WEST (90) gives 270 and EAST (270) gives 90.
                            int y = facing.getAxis().isHorizontal()
                                    ? (((int) facing.toYRot()) + 180) % 360 : 0;
                            return BlockModelGenerators.plainVariant(isOpen ? open : closed).with(rotation(x, y));
                        })));

        // The item uses the closed, upright model.
        states.blockModels().registerSimpleItemModel(EngineBlocks.DRAIN_VALVE.get(), closed);
    }

    /**
     * @param openAngle rotation of the wheel about the Y axis, in degrees;
     *                  0 leaves it unrotated.
     */
    private static Identifier valveModel(ModBlockStateProvider states, String name, float openAngle) {
        // The template uses the vanilla block parent and requires the wheel, stem and particle
        // slots, which the mapping below fills.
        ModelTemplate template = ExtendedModelTemplateBuilder.builder()
                .parent(states.mcLoc("block/block"))
                .requiredTextureSlot(WHEEL)
                .requiredTextureSlot(STEM)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                // The stem.
                .element(stem -> stem.from(6, 0, 6).to(10, 6, 10).allFaces((dir, face) -> {
                    // The stem is 4 pixels wide and 6 tall, so top and bottom faces take the 4 by
                    // 4 square at 6..10 and the sides take 4 by 6 starting at the top edge.
                    face.texture(STEM).uvs(6,
                            dir.getAxis() == Direction.Axis.Y ? 6 : 0,
                            10,
                            dir.getAxis() == Direction.Axis.Y ? 10 : 6);
                }))
                // The wheel on top of the stem.
                .element(wheel -> {
                    // The wheel is a 12 by 12 plate, 2 pixels thick, resting on top of the 6-pixel
                    // stem.
                    wheel.from(2, 6, 2).to(14, 8, 14);
                    // A zero angle adds no rotation at all; otherwise it turns about (8, 7, 8),
                    // the plate's centre, so the wheel spins in place.
                    if (openAngle != 0)
                        wheel.rotation(rotation -> rotation.origin(8, 7, 8).singleAxis(Direction.Axis.Y, openAngle));
                    wheel.allFaces((dir, face) -> {
                        face.texture(WHEEL);
                        // Top and bottom faces show the full 12 by 12 wheel texture; the
                        // 2-pixel-thick sides show a 12 by 2 strip of it.
                        if (dir.getAxis() == Direction.Axis.Y)
                            face.uvs(2, 2, 14, 14);
                        else
                            face.uvs(2, 2, 14, 4);
                    });
                })
                .build();

        // The model is written to block/<name> in the mod namespace; the wheel and particle use
        // the drain valve texture, and the stem reuses the rusty pipe side texture.
        return template.create(states.modLoc("block/" + name),
                new TextureMapping()
                        .put(WHEEL, states.blockMaterial("drain_valve"))
                        .put(STEM, states.blockMaterial("rusty_pipe_side"))
                        .put(TextureSlot.PARTICLE, states.blockMaterial("drain_valve")),
                states.modelOutput());
    }

    private static void regulator(ModBlockStateProvider states) {
        // The two models differ only in the front texture, so draining changes just that face.
        Identifier sealed = regulatorModel(states, "drain_regulator", "drain_regulator_front");
        Identifier drained = regulatorModel(states, "drain_regulator_drained", "drain_regulator_front_drained");

        // The regulator is turned about Y only, with the same facing-to-angle rule as a sideways
        // valve, so NORTH gets 0 and EAST gets 90.
        states.blockStateOutput().accept(MultiVariantGenerator
                .dispatch(EngineBlocks.DRAIN_REGULATOR.get())
                .with(PropertyDispatch.initial(DrainRegulatorBlock.DRAINED, DrainRegulatorBlock.FACING)
                        .generate((isDrained, facing) -> BlockModelGenerators
                                .plainVariant(isDrained ? drained : sealed)
                                .with(rotation(0, (((int) facing.toYRot()) + 180) % 360)))));
    }

    private static Identifier regulatorModel(ModBlockStateProvider states, String name, String front) {
        // CUBE_ORIENTABLE puts the front texture on one side and the rusty plating on the
        // remaining faces.
        return ModelTemplates.CUBE_ORIENTABLE.create(states.modLoc("block/" + name), new TextureMapping()
                .put(TextureSlot.SIDE, states.blockMaterial("rusty_plating"))
                .put(TextureSlot.FRONT, states.blockMaterial(front))
                .put(TextureSlot.TOP, states.blockMaterial("rusty_plating")), states.modelOutput());
    }

    private static VariantMutator rotation(int x, int y) {
        // The X rotation is applied first, then the Y rotation.
        return VariantMutator.X_ROT.withValue(quadrant(x)).then(VariantMutator.Y_ROT.withValue(quadrant(y)));
    }

    private static Quadrant quadrant(int degrees) {
        // Integer division rounds down to a quarter turn, so 45 becomes 0, and floorMod wraps
        // values outside 0..359: 360 maps to index 0, and -90 maps to index 3, the 270 quarter
        // turn.
        return Quadrant.values()[Math.floorMod(degrees / 90, 4)];
    }

}
