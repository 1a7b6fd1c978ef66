package net.eltarix.upfall.content.grotto;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

/**
 * The crystal grotto: registers its blocks, items, structure type and piece,
 * and supplies its generated data.
 */
public class GrottoModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Blocks and items are registered before the structure entries.
        GrottoBlocks.BLOCKS.register(modEventBus);
        GrottoBlocks.ITEMS.register(modEventBus);
        GrottoStructures.TYPES.register(modEventBus);
        GrottoStructures.PIECES.register(modEventBus);
    }

    @Override
    public DataContribution data() {
        return new GrottoData();
    }
}
