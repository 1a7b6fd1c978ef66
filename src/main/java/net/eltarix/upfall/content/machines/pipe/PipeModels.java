/*
 * Generates the block-state and model files for the pipe and its two terminals. The pipe gets one
 * arm model and one cap model per side, built from PipeData's boxes, and a multipart block state
 * that chooses between them by each side's connection property. Its item uses a separate combined
 * mesh. The entrance and exit share a casing texture and differ only in their front texture.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.Map;

import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.ModelBoxes;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiPartGenerator;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class PipeModels {

    private PipeModels() {
    }

    public static void blockStates(ModBlockStateProvider states) {
        // Shared element textures: glass and band, with the band as particle.
        var band = states.blockMaterial("pneumatic_pipe_band").withForceTranslucent(true);
        // The keys are the texture names PipeData's boxes refer to, so renaming a key means
        // renaming it there as well.
        Map<String, Material> textures = Map.of(
                "glass", states.blockMaterial("pneumatic_pipe_glass").withForceTranslucent(true),
                "band", band,
                "particle", band);

        // The pipe is a multipart block: one arm or one cap per side, chosen by the side property.
        Block pipe = MachinesBlocks.PNEUMATIC_PIPE.get();
        var multipart = MultiPartGenerator.multiPart(pipe);
        // Each direction writes two model files named after it, such as
        // block/pneumatic_pipe_arm_north and block/pneumatic_pipe_cap_north, which makes twelve
        // block models in all.
        for (Direction dir : Direction.values()) {
            // Arm: shown when that side is connected.
            Identifier arm = ModelBoxes.create(states.modelOutput(),
                    states.modLoc("block/pneumatic_pipe_arm_" + dir.getName()),
                    textures, PipeData.armBoxes(dir));
            // Cap: shown when nothing connects there.
            Identifier cap = ModelBoxes.create(states.modelOutput(),
                    states.modLoc("block/pneumatic_pipe_cap_" + dir.getName()),
                    textures, PipeData.capBoxes(dir));

            // The conditions use the game's per-direction boolean properties, so they only apply
            // if the pipe block's state definition includes them. Since both true and false are
            // covered, every side shows exactly one of arm or cap.
            BooleanProperty side = PipeBlock.PROPERTY_BY_DIRECTION.get(dir);
            multipart.with(BlockModelGenerators.condition(side, true),
                    BlockModelGenerators.plainVariant(arm));
            multipart.with(BlockModelGenerators.condition(side, false),
                    BlockModelGenerators.plainVariant(cap));
        }
        // Sent once, after all six sides have added their parts.
        states.blockStateOutput().accept(multipart);

        // The GUI item uses its own combined mesh.
        Identifier item = ModelBoxes.create(states.modelOutput(),
                states.modLoc("item/" + ModBlockStateProvider.name(pipe)),
                textures, PipeData.itemBoxes());
        states.blockModels().registerSimpleItemModel(pipe, item);

        // Terminal bodies: the stock "cube" model with a column_with_facing blockstate,
        // so the front follows the facing.
        var casing = states.blockMaterial("pneumatic_pipe_casing");
        terminal(states, MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get(), casing,
                states.blockMaterial("pneumatic_pipe_entrance_front"));
        terminal(states, MachinesBlocks.PNEUMATIC_PIPE_EXIT.get(), casing,
                states.blockMaterial("pneumatic_pipe_exit_front"));
    }

    private static void terminal(ModBlockStateProvider states, Block block,
            Material casing, Material front) {
        // The front goes in the UP slot because the column-with-facing rotations leave the model
        // unrotated for FACING = UP and turn its top toward every other facing.
        var model = ModelTemplates.CUBE.create(
                states.modLoc("block/" + ModBlockStateProvider.name(block)),
                new TextureMapping()
                        .put(TextureSlot.DOWN, casing)
                        .put(TextureSlot.UP, front)
                        .put(TextureSlot.NORTH, casing).put(TextureSlot.SOUTH, casing)
                        .put(TextureSlot.EAST, casing).put(TextureSlot.WEST, casing)
                        .put(TextureSlot.PARTICLE, casing),
                states.modelOutput());
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(block,
                        BlockModelGenerators.plainVariant(model))
                .with(BlockModelGenerators.ROTATIONS_COLUMN_WITH_FACING));
        states.blockItem(block);
    }
}
