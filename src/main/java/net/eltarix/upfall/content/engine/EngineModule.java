/*
 * Hooks the engine content into the mod. register hands each of the engine's deferred registers to
 * the mod event bus, and data supplies the engine's data-generation contribution.
 */
package net.eltarix.upfall.content.engine;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

public class EngineModule implements UpfallModule {
    @Override
    public void register(IEventBus modEventBus) {
        EngineSounds.SOUND_EVENTS.register(modEventBus);
        EngineBlocks.BLOCKS.register(modEventBus);
        EngineBlocks.BLOCK_ITEMS.register(modEventBus);
        EngineBlocks.BLOCK_ENTITIES.register(modEventBus);
        EngineStructures.TYPES.register(modEventBus);
        EngineStructures.PIECES.register(modEventBus);
    }

    @Override
    public DataContribution data() {
        // A new EngineData is built on each call.
        return new EngineData();
    }
}
