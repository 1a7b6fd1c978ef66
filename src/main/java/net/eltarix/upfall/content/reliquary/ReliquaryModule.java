/*
 * Connects the reliquary's block, block-item, item, entity-type and sound-event registers to the
 * mod event bus, and supplies the module's data-generation contribution.
 */
package net.eltarix.upfall.content.reliquary;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

/** Bundles the Fold Reliquary's content registries. */
public class ReliquaryModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        ReliquaryBlocks.BLOCKS.register(modEventBus);
        ReliquaryBlocks.BLOCK_ITEMS.register(modEventBus);
        ReliquaryItems.ITEMS.register(modEventBus);
        ReliquaryEntities.ENTITY_TYPES.register(modEventBus);
        ReliquarySounds.SOUND_EVENTS.register(modEventBus);
        // Entity attributes come from an event listener on the same bus rather than from a
        // deferred register.
        modEventBus.addListener(ReliquaryEntities::registerAttributes);
    }

    @Override
    public DataContribution data() {
        // Each call returns a new ReliquaryData instance.
        return new ReliquaryData();
    }
}
