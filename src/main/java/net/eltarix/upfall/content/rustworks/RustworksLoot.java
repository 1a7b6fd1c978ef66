/*
 * Generates the stalled automaton chest loot table as a standalone data provider. provider()
 * builds a vanilla LootTableProvider whose only sub-provider is this class in the chest context,
 * then wraps it so it runs under its own name. generate() writes one table with two independent
 * pools: a salvage pool and a rare blueprint pool. item() builds every entry, pairing a weight
 * with a fixed or ranged stack count.
 */
package net.eltarix.upfall.content.rustworks;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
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
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public final class RustworksLoot implements LootTableSubProvider {
    public static final ResourceKey<LootTable> AUTOMATON = ResourceKey.create(Registries.LOOT_TABLE, Upfall.id("chests/stalled_automaton"));

    /**
     * The registries argument is unused. The constructor exists to match the SubProviderEntry
     * factory, which passes in a registry lookup.
     */
    public RustworksLoot(HolderLookup.Provider registries) {
    }

    static DataProvider provider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // Set.of() names no tables that are required to exist.
        LootTableProvider tables = new LootTableProvider(
                output,
                Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(RustworksLoot::new, LootContextParamSets.CHEST)),
                registries
        );
        // The wrapper only changes getName. A data generator refuses two providers with the same
        // name, and a plain LootTableProvider reports a generic one.
        return new DataProvider() {
            @Override
            public CompletableFuture<?> run(CachedOutput cache) {
                return tables.run(cache);
            }

            @Override
            public String getName() {
                return "Stalled Automaton loot tables";
            }
        };
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        output.accept(
                AUTOMATON,
                LootTable.lootTable()
                        .withPool(LootPool.lootPool()
                                .setRolls(UniformGenerator.between(2F, 3F))
                                .add(item(RustworksItems.KAIRITE_DUST.get(), 10, 2, 5))
                                .add(item(RustworksItems.RUSTY_PLATE.get(), 8, 2, 6))
                                .add(item(RustworksItems.KAIRITE_GEAR.get(), 3, 1, 1))
                                .add(item(Items.IRON_NUGGET, 6, 3, 9))
                                .add(item(Items.IRON_CHAIN, 3, 1, 3))
                                .add(item(Items.REDSTONE, 3, 1, 4)))
                        .withPool(LootPool.lootPool()
                                .setRolls(ConstantValue.exactly(1F))
                                .add(item(MachinesItems.PHASE_WATCH_BLUEPRINT.get(), 2, 1, 1))
                                .add(item(MachinesItems.GEARLIFT_BLUEPRINT.get(), 2, 1, 1))
                                .add(item(MachinesItems.PNEUMATIC_PIPE_BLUEPRINT.get(), 2, 1, 1))
                                .add(item(MachinesItems.HASTENING_GEAR_BLUEPRINT.get(), 1, 1, 1))
                                .add(item(MachinesItems.VOID_TETHER_BLUEPRINT.get(), 1, 1, 1))
                                .add(item(MachinesItems.REWINDER_BLUEPRINT.get(), 1, 1, 1))
                                .add(EmptyLootItem.emptyItem().setWeight(100)))
        );
    }

    /**
     * The count becomes a constant when min equals max; otherwise the stack size is drawn between
     * them. For example, iron nuggets come in stacks of 3 to 9.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max ? ConstantValue.exactly(min) : UniformGenerator.between(min, max)));
    }
}
