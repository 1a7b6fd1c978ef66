/*
 * Builds the single chest loot table used by the Chronospire vault from five pools, each rolled
 * independently. The item helper sets the weight and stack size for most entries. The registry
 * lookup supplied at construction lets the enchanted-book function resolve enchantments.
 */
package net.eltarix.upfall.content.chronospire.data;

import java.util.function.BiConsumer;

import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.worldgen.ChronospireLoot;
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
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * The Chronospire's vault loot table: a guaranteed Rewinding Hourglass plus
 * further rewards.
 */
public class ChronospireLootProvider implements LootTableSubProvider {
    /**
     * Used only to resolve enchantments when the book entries are generated.
     */
    private final HolderLookup.Provider registries;

    public ChronospireLootProvider(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Pool odds: the upgrade template wins 3 of 5 weight, about 60 percent; the book pool has
        // one entry, so each of its 1 or 2 rolls yields a book enchanted at level 30 to 39; the
        // main pool rolls 4 to 6 times over a total weight of 52, so diamonds come up with
        // probability 6/52 on each roll; the map pool's 25 against 75 empty gives a 25 percent
        // chance.
        output.accept(ChronospireLoot.VAULT, LootTable.lootTable()
                // The reward itself is guaranteed.
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(item(ChronoRegistries.REWINDING_HOURGLASS.get(), 1, 1, 1)))
                // A chance at the armour upgrade template.
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 3, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(2)))
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(1, 2))
                        .add(LootItem.lootTableItem(Items.BOOK)
                                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries,
                                        UniformGenerator.between(30, 39)))))
                .withPool(LootPool.lootPool().setRolls(UniformGenerator.between(4, 6))
                        .add(item(ModItems.LEVITITE_SHARD.get(), 10, 2, 4))
                        .add(item(ModItems.LEVITITE_INGOT.get(), 3, 1, 1))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 10, 3, 6))
                        .add(item(Items.DIAMOND, 6, 2, 5))
                        .add(item(ModItems.GILDFRUIT.get(), 5, 2, 4))
                        .add(item(ModItems.CLOUDBERRY_TART.get(), 5, 1, 3))
                        .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 4, 2, 4))
                        .add(item(Items.ECHO_SHARD, 3, 1, 2))
                        .add(item(ChronoBlocks.PHASE_LANTERN.get(), 4, 2, 4))
                        .add(item(ChronoBlocks.HOUR_DIAL.get(), 2, 1, 1)))
                // A small extra chance at a treasure map (see ExplorerMaps).
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(ExplorerMaps.loot(ExplorerMaps.TILTED_RELIQUARY, 25))
                        .add(EmptyLootItem.emptyItem().setWeight(75))));
    }

    /**
     * When min equals max the count is fixed, otherwise it is drawn uniformly between the two
     * inclusive bounds: item(Items.DIAMOND, 6, 2, 5) gives weight 6 and a stack of 2 to 5, while
     * item(HOUR_DIAL, 2, 1, 1) always gives exactly one.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        return LootItem.lootTableItem(item)
                .setWeight(weight)
                .apply(SetItemCountFunction.setCount(min == max
                        ? ConstantValue.exactly(min)
                        : UniformGenerator.between(min, max)));
    }
}
