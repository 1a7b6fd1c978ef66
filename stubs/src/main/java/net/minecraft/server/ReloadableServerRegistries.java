// Plain stand-in for the host's net.minecraft.server.ReloadableServerRegistries.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    /** The loot tables the server loaded; a missing table reads as the empty one. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = lootTables.get(key);
            return table != null ? table : LootTable.EMPTY;
        }

        public void registerLootTable(ResourceKey<LootTable> key, LootTable table) { lootTables.put(key, table); }

        public java.util.Set<ResourceKey<LootTable>> lootTableKeys() { return lootTables.keySet(); }
    }
}
