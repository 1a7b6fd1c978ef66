/*
 * Builds the models for the plain pedestal and the Quantum Pedestal from one shared box geometry,
 * varying only their top and side textures.
 */
package net.eltarix.upfall.content.quantum;

import java.util.Map;

import net.eltarix.upfall.content.machines.ModelBoxes;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** The models of the pedestal and the Quantum Pedestal. */
final class QuantumPedestalModels {

    private QuantumPedestalModels() {}

    static void register(ModBlockStateProvider states) {
        pedestal(states, QuantumBlocks.PEDESTAL.get(), "pedestal_top", "pedestal_side");
        pedestal(states, QuantumBlocks.QUANTUM_PEDESTAL.get(),
                "quantum_pedestal_top", "quantum_pedestal_side");
    }

    /**
     * Each model fills four texture slots. Top and side vary per block, the bottom uses the same
     * pedestal_bottom texture for both, and particles take the side texture. simpleBlockWithItem
     * then uses the model for both the block and its item.
     */
    private static void pedestal(ModBlockStateProvider states, Block block,
                                 String top, String side) {
        String name = ModBlockStateProvider.name(block);
        Identifier model = ModelBoxes.create(states.modelOutput(),
                states.modLoc("block/" + name),
                Map.of("top", states.blockMaterial(top),
                        "side", states.blockMaterial(side),
                        "bottom", states.blockMaterial("pedestal_bottom"),
                        "particle", states.blockMaterial(side)),
                QuantumData.pedestalBoxes());
        states.simpleBlockWithItem(block, model);
    }
}
