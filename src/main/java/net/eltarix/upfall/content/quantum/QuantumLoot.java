/*
 * Generates two chest loot tables during data generation, a gas cave supply chest and a shifting
 * vault, under keys exposed as public constants for other code to reference. Each table is a stack
 * of independent pools. generate builds their entries through the item helper, which attaches a
 * weight and a count range to one item entry.
 */
package net.eltarix.upfall.content.quantum;

import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.worldgen.ExplorerMaps;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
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

/** The loot tables of the Quantum stage: the gas cave supply chest and the shifting vault. */
public final class QuantumLoot implements LootTableSubProvider {

    public static final ResourceKey<LootTable> GAS_CAVE_SUPPLY = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/gas_cave_supply"));

    public static final ResourceKey<LootTable> SHIFTING_VAULT = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/shifting_vault"));

    /**
     * The registry lookup is not kept, and no entry here needs it.
     */
    public QuantumLoot(HolderLookup.Provider registries) {}

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Pool one rolls 1 to 3 times over weights 10+10+6+4=30, so each roll has a 4 in 30 chance
        // of nothing and a 10 in 30 chance of flicker shards. Pool two rolls 1 to 4 times over a
        // total weight of 38 with no empty entry, so it always yields at least one item. Pool
        // three rolls once, and its 90-weight empty entry makes the explorer map rare.
        output.accept(GAS_CAVE_SUPPLY, LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(1.0F, 3.0F))
                        .add(item(QuantumItems.FLICKER_SHARD.get(), 10, 1, 3))
                        .add(item(RustworksItems.KAIRITE_DUST.get(), 10, 2, 5))
                        .add(item(QuantumItems.BOTTLED_VEIL_GAS.get(), 6, 1, 2))
                        .add(EmptyLootItem.emptyItem().setWeight(4)))
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(1.0F, 4.0F))
                        .add(item(Items.TORCH, 10, 2, 6))
                        .add(item(Items.IRON_NUGGET, 8, 2, 9))
                        .add(item(Items.RAIL, 5, 2, 6))
                        .add(item(Items.BREAD, 5, 1, 2))
                        .add(item(Items.STICK, 6, 2, 5))
                        .add(item(Items.GLASS_BOTTLE, 4, 1, 3)))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(ExplorerMaps.loot(ExplorerMaps.STALLED_ENGINE, 10))
                        .add(EmptyLootItem.emptyItem().setWeight(90))));

        // The first two pools hold one entry each and roll once, so every vault gives exactly one
        // blueprint and 2 to 4 quantum stones. The third pool adds 2 to 4 rolls over a total
        // weight of 31, where a quantum stone can turn up again at 4 in 31.
        output.accept(SHIFTING_VAULT, LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(item(QuantumItems.QUANTUM_PEDESTAL_BLUEPRINT.get(), 1, 1, 1)))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                        .add(item(QuantumItems.QUANTUM_STONE.get(), 1, 2, 4)))
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(2.0F, 4.0F))
                        .add(item(QuantumItems.FLICKER_SHARD.get(), 10, 3, 8))
                        .add(item(QuantumItems.QUANTUM_STONE.get(), 4, 1, 2))
                        .add(item(QuantumItems.BOTTLED_VEIL_GAS.get(), 5, 1, 3))
                        .add(item(Items.DIAMOND, 3, 1, 3))
                        .add(item(Items.ENDER_PEARL, 4, 1, 3))
                        .add(item(Items.AMETHYST_SHARD, 5, 3, 8))));
    }

    /**
     * Weight only counts against the other entries in the same pool. Equal bounds give a constant
     * count, so (1,1) yields exactly 1; otherwise the count is drawn uniformly between min and
     * max.
     */
    static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min) : UniformGenerator.between(min, max)));
    }
}
