package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

/**
 * Bundles the Tilted Reliquary worldgen machinery: the three structure-side registries
 * plus its data bundle.
 */
public class ReliquaryWorldgenModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Type, piece and placement registries must all be registered before datapacks load, or
        // the structure JSON fails to decode.
        ReliquaryStructures.TYPES.register(modEventBus);
        ReliquaryStructures.PIECES.register(modEventBus);
        ReliquaryStructures.PLACEMENTS.register(modEventBus);
    }

    @Override
    public DataContribution data() {
        return new ReliquaryWorldgenData();
    }
}
