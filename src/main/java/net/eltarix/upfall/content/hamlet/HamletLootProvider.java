/*
 * Builds the loot tables for Hamlet homes and workshops and hands each finished builder to the
 * output callback under its key from HamletLoot. Every pool inside a table rolls on its own.
 * Within a pool, each roll picks one entry with odds in proportion to its weight. The item helper
 * at the bottom adds the weight and the count range to every item entry, so the tables themselves
 * only list item, weight and count bounds.
 */
package net.eltarix.upfall.content.hamlet;

import java.util.function.BiConsumer;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ExplorerMaps;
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

final class HamletLootProvider implements LootTableSubProvider {

    /**
     * The registry lookup is accepted but not kept, because none of the tables below reads from a
     * registry.
     */
    HamletLootProvider(HolderLookup.Provider registries) {
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Home chests roll 3 to 6 times from a pool whose weights sum to 78, so each roll picks
        // cloudberries with odds 12/78. The zipline handle pool pairs weight 15 with an empty
        // entry of 85, which gives a 15% chance per chest. The last pool holds a map entry beside
        // an empty entry of weight 92, so most chests get no map.
        output.accept(HamletLoot.HOME, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(3, 6))
                        .add(item(ModItems.CLOUDBERRY.get(), 12, 2, 6))
                        .add(item(ModItems.CLOUDBERRY_TART.get(), 6, 1, 2))
                        .add(item(ModItems.GILDFRUIT.get(), 8, 1, 3))
                        .add(item(HamletBlocks.ROPE_ITEM.get(), 12, 4, 12))
                        .add(item(HamletBlocks.CLOUD_LANTERN.get(), 6, 1, 2))
                        .add(item(HamletBlocks.WOVEN_PLANKS.get(), 6, 4, 10))
                        .add(item(HamletBlocks.DUSK_CANOPY.block().get(), 4, 2, 6))
                        .add(item(HamletBlocks.SKY_CANOPY.block().get(), 4, 2, 6))
                        .add(item(ModItems.RAW_NIMBUSITE.get(), 6, 1, 3))
                        .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 4, 1, 2))
                        .add(item(Items.STRING, 6, 2, 6))
                        .add(item(Items.FEATHER, 4, 2, 5)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(item(HamletItems.ZIPLINE_HANDLE.get(), 15, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(85)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(ExplorerMaps.loot(ExplorerMaps.PEARL_AERIE, 8))
                        .add(EmptyLootItem.emptyItem().setWeight(92))));

        // The first pool has one roll and one entry, so every workshop chest holds exactly one
        // zipline handle. The second pool rolls 3 to 5 times over weights that sum to 60.
        output.accept(HamletLoot.WORKSHOP, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1))
                        .add(item(HamletItems.ZIPLINE_HANDLE.get(), 1, 1, 1)))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(3, 5))
                        .add(item(HamletBlocks.ROPE_ITEM.get(), 12, 6, 16))
                        .add(item(HamletBlocks.ROPE_ANCHOR.get(), 8, 2, 4))
                        .add(item(HamletBlocks.ZIPLINE_ANCHOR.get(), 4, 1, 2))
                        .add(item(HamletBlocks.ROPE_BRIDGE.get(), 8, 3, 8))
                        .add(item(HamletBlocks.WOVEN_PLANKS.get(), 6, 4, 12))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 4, 1, 2))
                        .add(item(ModItems.RAW_NIMBUSITE.get(), 6, 1, 4))
                        .add(item(Items.STRING, 8, 3, 9))
                        .add(item(HamletBlocks.ROPE_SPOOL.get(), 4, 1, 1))));
    }

    /**
     * A fixed count is used when both bounds match. For example, (ZIPLINE_HANDLE, 15, 1, 1) always
     * gives 1 item, while (CLOUDBERRY, 12, 2, 6) gives a uniform count from 2 to 6.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min)
                        : UniformGenerator.between(min, max)));
    }
}
