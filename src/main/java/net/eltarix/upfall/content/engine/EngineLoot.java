/*
 * Generates the two chest loot tables of the Stalled Engine, the richer vault and the smaller
 * caches, as weighted pools. generate writes both tables to the output; blueprints adds the shared
 * set of machine blueprint entries to a pool, and item builds each weighted entry with its stack
 * size. Within a pool each roll picks one entry with probability weight divided by the pool's
 * total weight.
 */
package net.eltarix.upfall.content.engine;

import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.eltarix.upfall.content.quantum.QuantumItems;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.registry.ModItems;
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

/**
 * Chest loot for the Stalled Engine: the vault, and the smaller caches.
 */
public final class EngineLoot implements LootTableSubProvider {

    /**
     * The vault table's key, under the chests folder of the mod's loot tables.
     */
    public static final ResourceKey<LootTable> VAULT = ResourceKey.create(Registries.LOOT_TABLE,
            Upfall.id("chests/stalled_engine_vault"));

    /**
     * The cache table's key; the vault and caches are separate tables so each chest kind can roll
     * different odds.
     */
    public static final ResourceKey<LootTable> CACHE = ResourceKey.create(Registries.LOOT_TABLE,
            Upfall.id("chests/stalled_engine"));

    public EngineLoot(HolderLookup.Provider registries) {
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // The blueprint pool weights total 40, so each of the one or two rolls gives a Phase Watch
        // blueprint with chance 10/40, a quarter. The Kairite pool totals 18, so a gear comes up
        // on 8 of 18 per roll.
        output.accept(VAULT, LootTable.lootTable()
                // Machine blueprints.
                .withPool(blueprints(LootPool.lootPool().setRolls(UniformGenerator.between(1, 2))))
                // Kairite.
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(2, 3))
                        .add(item(RustworksItems.KAIRITE_GEAR.get(), 8, 1, 3))
                        .add(item(RustworksItems.KAIRITE_DUST.get(), 10, 3, 8)))
                // Metals and odds and ends.
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(3, 5))
                        .add(item(Items.IRON_INGOT, 10, 2, 5))
                        .add(item(Items.COPPER_INGOT, 8, 3, 8))
                        .add(item(Items.REDSTONE, 8, 3, 9))
                        .add(item(Items.IRON_CHAIN, 6, 2, 6))
                        .add(item(Items.GOLD_INGOT, 4, 1, 3))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 4, 1, 2))
                        .add(item(Items.CLOCK, 3, 1, 1))
                        .add(item(Items.COMPASS, 3, 1, 1))
                        .add(item(Items.DIAMOND, 2, 1, 2)))
        );

        // The first pool adds the Veil Mask blueprint (weight 12) and an empty entry (weight 60)
        // to the 40 of the machine blueprints, for 112 in all; so the single roll gives nothing
        // 60/112 of the time, about 54%, and the Veil Mask blueprint about 11%. The Kairite pool
        // totals 17, so each roll is empty 4/17, about 24%. The map pool's empty entry weighs 88,
        // so the map turns up only in the remaining share of rolls.
        output.accept(CACHE, LootTable.lootTable()
                // A machine or Veil Mask blueprint, but most often nothing.
                .withPool(blueprints(LootPool.lootPool().setRolls(ConstantValue.exactly(1)))
                        .add(item(QuantumItems.VEIL_MASK_BLUEPRINT.get(), 12, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(60)))
                // Kairite, sometimes nothing.
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(1, 2))
                        .add(item(RustworksItems.KAIRITE_DUST.get(), 10, 2, 6))
                        .add(item(RustworksItems.KAIRITE_GEAR.get(), 3, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(4)))
                // Scrap.
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(2, 5))
                        .add(item(Items.IRON_NUGGET, 12, 4, 12))
                        .add(item(Items.IRON_INGOT, 8, 1, 3))
                        .add(item(Items.COPPER_INGOT, 8, 2, 6))
                        .add(item(Items.IRON_CHAIN, 6, 1, 4))
                        .add(item(Items.REDSTONE, 6, 2, 6))
                        .add(item(RustworksBlocks.COBBLED_RUSTSLATE.get(), 6, 4, 12))
                        .add(item(RustworksBlocks.RUSTY_COG.get(), 4, 1, 2))
                        .add(item(RustworksBlocks.RUSTY_PIPE.get(), 4, 2, 6))
                        .add(item(Items.LANTERN, 3, 1, 2)))
                // A rare explorer map to a Shifting Vault.
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(ExplorerMaps.loot(ExplorerMaps.SHIFTING_VAULT, 12))
                        .add(EmptyLootItem.emptyItem().setWeight(88)))
        );
    }

    /**
     * Adds the six machine blueprints to the given pool and returns it, so callers can still add
     * more entries or rely on the rolls they set beforehand.
     */
    private static LootPool.Builder blueprints(LootPool.Builder pool) {
        // The weights sum to 40, the base that the vault and cache odds are computed on.
        return pool
                // From most to least common.
                .add(item(MachinesItems.PHASE_WATCH_BLUEPRINT.get(), 10, 1, 1))
                .add(item(MachinesItems.GEARLIFT_BLUEPRINT.get(), 8, 1, 1))
                .add(item(MachinesItems.PNEUMATIC_PIPE_BLUEPRINT.get(), 8, 1, 1))
                .add(item(MachinesItems.HASTENING_GEAR_BLUEPRINT.get(), 6, 1, 1))
                .add(item(MachinesItems.VOID_TETHER_BLUEPRINT.get(), 5, 1, 1))
                .add(item(MachinesItems.REWINDER_BLUEPRINT.get(), 3, 1, 1));
    }

    /**
     * Gives a weighted entry whose stack size is fixed when min equals max, and otherwise drawn
     * uniformly from min to max.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        // item(Items.CLOCK, 3, 1, 1) gives exactly one clock; item(Items.REDSTONE, 8, 3, 9) gives
        // a stack of 3 to 9 redstone.
        return LootItem.lootTableItem(item).setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min)
                        : UniformGenerator.between(min, max)));
    }
}
