/*
 * Bundles the world content into one UpfallModule. register attaches every deferred register of
 * this package to the mod event bus and queues two items for the creative tab. data supplies the
 * data-generation contribution.
 */
package net.eltarix.upfall.content.world;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.neoforged.bus.api.IEventBus;

/**
 * Assembles the sky-world blocks, items, worldgen features and particles into one module.
 */
public class WorldModule implements UpfallModule {

    /**
     * These registers only fill in when registry events fire, so this must run while the mod event
     * bus is still being set up.
     */
    @Override
    public void register(IEventBus modEventBus) {
        WorldBlocks.BLOCKS.register(modEventBus);
        WorldBlocks.BLOCK_ITEMS.register(modEventBus);
        WorldItems.ITEMS.register(modEventBus);
        WorldFeatures.FEATURES.register(modEventBus);
        WorldParticles.PARTICLE_TYPES.register(modEventBus);
        // Both items go to the ITEMS tab. Block items from WorldBlocks are not added here.
        ModCreativeTabs.add(WorldItems.CLOUD_PEARL, UpfallTab.ITEMS);
        ModCreativeTabs.add(WorldItems.NIMBUS_FLASK, UpfallTab.ITEMS);
    }

    /**
     * Returns a fresh WorldData on every call.
     */
    @Override
    public DataContribution data() {
        return new WorldData();
    }
}
