package net.eltarix.upfall.content.chronospire.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Loot table ids for the Chronospire's treasure.
 */
public final class ChronospireLoot {
    private ChronospireLoot() {}

    /** Loot for the spire's caches. */
    public static final ResourceKey<LootTable> VAULT = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/chronospire_vault"));
}
