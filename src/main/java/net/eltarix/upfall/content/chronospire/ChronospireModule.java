/*
 * Hooks Chronospire into loading: register attaches all eight deferred registers to the mod bus,
 * puts the hourglass in the items tab and subscribes the hourglass tracker to player tick and
 * logout, while data returns the module's datagen contribution.
 */
package net.eltarix.upfall.content.chronospire;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.content.chronospire.data.ChronospireData;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.neoforged.bus.api.IEventBus;

/**
 * Registration wiring for Chronospire.
 */
public class ChronospireModule implements UpfallModule {

	@Override
	public void register(IEventBus modBus) {
		ChronoBlocks.BLOCKS.register(modBus);
		ChronoBlocks.ITEMS.register(modBus);
		ChronoRegistries.BLOCK_ENTITIES.register(modBus);
		ChronoRegistries.ENTITY_DATA_SERIALIZERS.register(modBus);
		ChronoRegistries.ENTITY_TYPES.register(modBus);
		ChronoRegistries.ITEMS.register(modBus);
		ChronoRegistries.STRUCTURE_TYPES.register(modBus);
		ChronoRegistries.STRUCTURE_PIECES.register(modBus);
		ModCreativeTabs.add(ChronoRegistries.REWINDING_HOURGLASS, UpfallTab.ITEMS);
		// These go on NeoForge.EVENT_BUS, the game bus, not the modBus passed in, because player
		// ticks and logouts are fired there.
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(
				net.eltarix.upfall.content.chronospire.item.HourglassTracker::onPlayerTick);
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener(
				net.eltarix.upfall.content.chronospire.item.HourglassTracker::onLogout);
	}

	@Override
	public DataContribution data() {
		return new ChronospireData();
	}
}
