/*
 * Holds the loot-table keys for two chest kinds, each stored under a chests/ path. Generation code
 * and loot data refer to the same identifiers, and the key helper stays private to this class.
 */
package net.eltarix.upfall.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Resource keys for the dimension's chest loot tables. */
public final class ModLootTables {

	private ModLootTables() {
	}

	public static final ResourceKey<LootTable> DRIFTING_RUINS = key("chests/drifting_ruins");

	public static final ResourceKey<LootTable> INVERTED_OBSERVATORY = key("chests/inverted_observatory");

	private static ResourceKey<LootTable> key(String path) {
		return ResourceKey.create(Registries.LOOT_TABLE, Upfall.id(path));
	}
}
