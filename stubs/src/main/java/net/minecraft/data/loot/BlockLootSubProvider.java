// Plain stand-in for the host's net.minecraft.data.loot.BlockLootSubProvider.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/** Block loot tables, one per block, at "<ns>:blocks/<block>". */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final HolderLookup.Provider registries;
    private final Map<Block, LootTable.Builder> map = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.registries = registries;
    }

    protected abstract void generate();

    /** The blocks whose tables this provider must make; by default the ones it added. */
    protected Iterable<Block> getKnownBlocks() {
        return map.keySet();
    }

    public static ResourceKey<LootTable> lootTableKey(Block block) {
        return ResourceKey.create(Registries.LOOT_TABLE, DataPaths.prefixed(BuiltInRegistries.BLOCK.getKey(block), "blocks/"));
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        map.clear();
        generate();
        for (Block block : getKnownBlocks()) {
            LootTable.Builder table = map.get(block);
            if (table == null) {
                throw new IllegalStateException("Missing loottable '" + lootTableKey(block).identifier() + "'");
            }
            output.accept(lootTableKey(block), table);
        }
    }

    public void add(Block block, LootTable.Builder table) {
        map.put(block, table);
    }

    public void add(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory.apply(block));
    }

    public void dropSelf(Block block) {
        dropOther(block, block);
    }

    public void dropOther(Block block, ItemLike drop) {
        add(block, createSingleItemTable(drop));
    }

    /** One of the item, if the block survives the explosion that broke it. */
    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(item))
                .when(ExplosionCondition.survivesExplosion()));
    }

    public static LootTable.Builder noDrop() {
        return LootTable.lootTable();
    }
}
