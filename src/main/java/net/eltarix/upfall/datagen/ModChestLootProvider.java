/*
 * Builds two chest loot tables and hands each to the output consumer under its ModLootTables key.
 * Each table is a list of independent pools, each rolled on its own. The material pools draw
 * several weighted entries, with counts set by the item helper. The one-roll pools pair a rare
 * entry with an empty entry whose weight brings the total to 100, so each weight reads as a
 * percent chance. Explorer map entries come from ExplorerMaps.loot with the weight given.
 */
package net.eltarix.upfall.datagen;

import java.util.function.BiConsumer;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ExplorerMaps;
import net.eltarix.upfall.worldgen.ModLootTables;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Chest loot for the Upfall's structures: a main pool of materials and food,
 * a smithing template pool and an explorer map pool per structure.
 */
public class ModChestLootProvider implements LootTableSubProvider {

    public ModChestLootProvider(HolderLookup.Provider registries) {
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Drifting Ruins: the main pool's weights sum to 74, so each of its 3 to 6 rolls gives
        // Gildfruit or Cloudberry 12/74, about 16%. The template pool gives a template 25 times in
        // 100, and the map pool gives each map 5% and nothing 90% of the time.
        output.accept(ModLootTables.DRIFTING_RUINS, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(3.0F, 6.0F))
                        .add(item(ModItems.GILDFRUIT.get(), 12, 1, 3))
                        .add(item(ModItems.CLOUDBERRY.get(), 12, 2, 6))
                        .add(item(ModItems.CLOUDBERRY_TART.get(), 4, 1, 1))
                        .add(item(ModItems.RAW_NIMBUSITE.get(), 10, 1, 4))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 4, 1, 2))
                        .add(item(ModBlocks.SKYREACH.sapling().get(), 6, 1, 2))
                        .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 6, 1, 3))
                        .add(item(ModBlocks.DENSE_CLOUD.get(), 6, 2, 6))
                        .add(item(Items.GOLD_NUGGET, 8, 3, 9))
                        .add(item(Items.FEATHER, 6, 2, 5)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(item(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 25, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(75)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(ExplorerMaps.loot(ExplorerMaps.CHRONOSPIRE, 5))
                        .add(ExplorerMaps.loot(ExplorerMaps.PEARL_AERIE, 5))
                        .add(EmptyLootItem.emptyItem().setWeight(90))));

        // Inverted Observatory: the first pool has a single entry and one roll, so every chest
        // holds exactly one Levitite template whatever its weight. The main pool's weights sum to
        // 62, so an Echo Shard comes up 2/62 per roll, and the map pool gives the Tilted Reliquary
        // map 15% of the time.
        output.accept(ModLootTables.INVERTED_OBSERVATORY, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 1, 1, 1)))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(4.0F, 7.0F))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 10, 2, 5))
                        .add(item(ModItems.LEVITITE_SHARD.get(), 5, 1, 3))
                        .add(item(ModItems.GILDFRUIT.get(), 10, 2, 4))
                        .add(item(ModItems.CLOUDBERRY_TART.get(), 8, 1, 2))
                        .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 8, 2, 5))
                        .add(item(ModItems.UPDRAFT_COMPASS.get(), 3, 1, 1))
                        .add(item(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 4, 1, 1))
                        .add(item(Items.GOLD_INGOT, 8, 2, 6))
                        .add(item(Items.DIAMOND, 4, 1, 3))
                        .add(item(Items.ECHO_SHARD, 2, 1, 2)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(ExplorerMaps.loot(ExplorerMaps.TILTED_RELIQUARY, 15))
                        .add(EmptyLootItem.emptyItem().setWeight(85))));
    }

    /**
     * Builds one weighted entry with a stack size set by a count function. When min equals max the
     * count is a constant, so item(x, 4, 1, 1) always yields 1. Otherwise the count is a uniform
     * value between min and max, so item(x, 12, 2, 6) yields 2 to 6.
     */
    private static LootPoolEntryContainer.Builder<?> item(
            net.minecraft.world.level.ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min)
                        : UniformGenerator.between(min, max)));
    }
}
