/*
 * Wires the Rustworks content into the mod event bus. It attaches every Rustworks deferred
 * register, puts the dust, gear and plate items on the items creative tab, and adds a listener
 * that registers the stillflow cauldron's interaction map. data() supplies the datagen side with a
 * new RustworksData.
 */
package net.eltarix.upfall.content.rustworks;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.content.rustworks.block.StillflowCauldronBlock;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksFeatures;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksFloraWorldgen;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksStructures;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterCauldronInteractionEvent;

/**
 * Aggregates the Rustworks sound, block, item and worldgen registers.
 */
public class RustworksModule implements UpfallModule {

	@Override
	public void register(final IEventBus modEventBus) {
		// Deferred registers must be attached to the mod bus before registry events fire, so this
		// method has to run during mod construction.
		RustworksSounds.SOUND_EVENTS.register(modEventBus);
		RustworksBlocks.BLOCKS.register(modEventBus);
		RustworksBlocks.BLOCK_ITEMS.register(modEventBus);
		RustworksItems.ITEMS.register(modEventBus);
		RustworksFeatures.FEATURES.register(modEventBus);
		RustworksFloraWorldgen.FEATURES.register(modEventBus);
		RustworksStructures.TYPES.register(modEventBus);
		RustworksStructures.PIECES.register(modEventBus);

		// Items are added to the tab in this order.
		ModCreativeTabs.add(RustworksItems.KAIRITE_DUST, UpfallTab.ITEMS);
		ModCreativeTabs.add(RustworksItems.KAIRITE_GEAR, UpfallTab.ITEMS);
		ModCreativeTabs.add(RustworksItems.RUSTY_PLATE, UpfallTab.ITEMS);

		// Registers the stillflow cauldron's interaction map.
		modEventBus.addListener((final RegisterCauldronInteractionEvent event) ->
				event.register(Upfall.id("stillflow"), StillflowCauldronBlock.INTERACTIONS));
	}

	@Override
	public DataContribution data() {
		// A new instance is returned on each call.
		return new RustworksData();
	}
}
