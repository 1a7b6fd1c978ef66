/*
 * Wires the aerie content into the mod: register attaches the block, block item, item, structure
 * type and structure piece registers to the mod event bus, and data supplies a new AerieData.
 */
package net.eltarix.upfall.content.aerie;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

public class AerieModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        AerieBlocks.BLOCKS.register(modEventBus);
        AerieBlocks.BLOCK_ITEMS.register(modEventBus);
        AerieItems.ITEMS.register(modEventBus);
        AerieStructures.TYPES.register(modEventBus);
        AerieStructures.PIECES.register(modEventBus);
    }

    @Override
    public DataContribution data() {
        return new AerieData();
    }
}
