// Plain stand-in for the host's net.minecraft.data.loot.EntityLootSubProvider.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootTable;

/** Entity loot tables, one per entity type, at "<ns>:entities/<type>". */
public abstract class EntityLootSubProvider implements LootTableSubProvider {
    protected final HolderLookup.Provider registries;
    private final Map<EntityType<?>, LootTable.Builder> map = new LinkedHashMap<>();

    protected EntityLootSubProvider(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public abstract void generate();

    public static ResourceKey<LootTable> lootTableKey(EntityType<?> type) {
        return ResourceKey.create(Registries.LOOT_TABLE, DataPaths.prefixed(BuiltInRegistries.ENTITY_TYPE.getKey(type), "entities/"));
    }

    protected void add(EntityType<?> type, LootTable.Builder table) {
        if (map.put(type, table) != null) {
            throw new IllegalStateException("Duplicate loot table for " + lootTableKey(type).identifier());
        }
    }

    /**
     * Unlike the real class, this never checks that each registered entity type able to carry loot
     * has a table, nor that each table names a supported type.
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        map.clear();
        generate();
        map.forEach((type, table) -> output.accept(lootTableKey(type), table));
    }
}
