/*
 * Generates block states, block models and item models for the three clockwork machines from the
 * box data in ClockworkData. The void tether uses a plain cube with distinct bottom, top and side
 * textures. The rewinder gets one box model used for both block and item. The hastening gear gets
 * three models: the body for the placed block, a separate cog model, and a combined item model.
 * Its block state rotates the body by facing.
 */
package net.eltarix.upfall.content.machines;

import java.util.Map;

import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

final class ClockworkModels {
    private ClockworkModels() {}

    static void blockStates(ModBlockStateProvider states) {
        states.simpleBlockWithItem(MachinesBlocks.VOID_TETHER.get(),
                states.cubeBottomTop("void_tether", "void_tether_side", "void_tether_bottom", "void_tether_top"));
        rewinder(states);
        hasteningGear(states);
    }

    private static void rewinder(ModBlockStateProvider states) {
        // The particle key supplies the break-particle texture, here the side texture.
        Identifier model = ModelBoxes.create(states.modelOutput(), states.modLoc("block/rewinder"), Map.of(
                "side", states.blockMaterial("rewinder_side"), "top", states.blockMaterial("rewinder_top"),
                "particle", states.blockMaterial("rewinder_side")), ClockworkData.rewinderBoxes());
        states.simpleBlockWithItem(MachinesBlocks.REWINDER.get(), model);
    }

    private static void hasteningGear(ModBlockStateProvider states) {
        Block gear = MachinesBlocks.HASTENING_GEAR.get();
        // One texture map serves both the body and the item model, since the item also draws the
        // cog faces.
        Map<String, Material> plate = Map.of("plate", states.blockMaterial("hastening_gear"),
                "cog", states.blockMaterial("hastening_gear_cog"), "particle", states.blockMaterial("hastening_gear"));
        Identifier body = ModelBoxes.create(states.modelOutput(),
                states.modLoc("block/hastening_gear"), plate, ClockworkData.gearBodyBoxes());
        // Only the model file is written, under the COG_MODEL name; its identifier is not kept.
        ModelBoxes.create(states.modelOutput(), states.modLoc("block/" + ClockworkData.COG_MODEL), Map.of(
                "cog", states.blockMaterial(ClockworkData.COG_MODEL),
                "particle", states.blockMaterial(ClockworkData.COG_MODEL)), ClockworkData.cogBoxes());
        Identifier item = ModelBoxes.create(states.modelOutput(),
                states.modLoc("block/hastening_gear_item"), plate, ClockworkData.gearItemBoxes());
        // Each facing value dispatches the same body model, rotated to point that way.
        states.blockStateOutput().accept(MultiVariantGenerator.dispatch(gear, BlockModelGenerators.plainVariant(body))
                .with(BlockModelGenerators.ROTATIONS_COLUMN_WITH_FACING));
        // The item uses the combined model, not the block's body-only model.
        states.blockModels().registerSimpleItemModel(gear, item);
    }
}
