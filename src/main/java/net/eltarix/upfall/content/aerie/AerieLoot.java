/*
 * Generates the three Pearl Aerie chest loot tables, tower stores, armory and keep, under fixed
 * chests/ ids. Every plain item entry goes through item(), which pairs a weight with a stack
 * count, while enchanted books and bows use the registry lookup handed in at construction. Each
 * table is a set of independent pools; each pool rolls its pick count, and each pick chooses one
 * entry by weight.
 */
package net.eltarix.upfall.content.aerie;

import java.util.function.BiConsumer;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.world.WorldItems;
import net.eltarix.upfall.registry.ModBlocks;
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
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** Loot for {@link AerieStructures#PEARL_AERIE}'s chests — sky-builder furnishings: {@link
 * AerieItems#GRAVITY_SCEPTRE the Gravity Sceptre}, upgrade templates, sky-relics. */
public final class AerieLoot implements LootTableSubProvider {

    /**
     * Tower stores: 3 to 6 picks over entries whose weights sum to 74, so raw nimbusite or
     * gildfruit (10 each) come up about 13.5% of picks and levitite shards (4) about 5.4%.
     */
    public static final ResourceKey<LootTable> TOWER = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/pearl_aerie_tower"));
    /**
     * Armory: the first pool's empty entry is 12 of 28, so about 43% of chests get no template or
     * compass, and the levitite template is 2 of 28, about 7%. Books (6 of 18) and bows (3 of 18)
     * are enchanted at levels 20 to 30 and 15 to 25; among the 3 to 5 bulk picks a diamond is 2 of
     * 38, about 5%.
     */
    public static final ResourceKey<LootTable> ARMORY = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/pearl_aerie_armory"));
    /**
     * Keep: the first pool has one pick and one entry, so every keep chest holds exactly one
     * sceptre; the second pool (6 + 3 + 3 = 12, no empty entry) always adds a template or compass;
     * the bulk pool totals 48 with books enchanted at levels 25 to 35; and the last pool's
     * 75-weight empty entry means the Tilted Reliquary map appears on only some chests.
     */
    public static final ResourceKey<LootTable> KEEP = ResourceKey.create(
            Registries.LOOT_TABLE, Upfall.id("chests/pearl_aerie_keep"));

    /**
     * Held only for EnchantWithLevelsFunction, which needs the registry lookup to choose
     * enchantments.
     */
    private final HolderLookup.Provider registries;

    public AerieLoot(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Chained withPool calls on one builder add independent pools that all roll when the chest
     * fills; setRolls sets how many weighted picks each pool makes, and EmptyLootItem entries take
     * up weight while adding nothing.
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Sky-builder stores.
        output.accept(TOWER, LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(3.0F, 6.0F))
                .add(item(ModItems.RAW_NIMBUSITE.get(), 10, 1, 4))
                .add(item(ModItems.NIMBUSITE_INGOT.get(), 5, 1, 2))
                .add(item(ModItems.LEVITITE_SHARD.get(), 4, 1, 2))
                .add(item(WorldItems.CLOUD_PEARL.get(), 8, 1, 3))
                .add(item(GrottoBlocks.LUMEN_SHARD.get(), 6, 1, 3))
                .add(item(ModBlocks.MISTGLOW_CRYSTAL.get(), 6, 1, 3))
                .add(item(ModItems.GILDFRUIT.get(), 10, 1, 3))
                .add(item(ModItems.CLOUDBERRY_TART.get(), 6, 1, 2))
                .add(item(Items.GOLD_NUGGET, 8, 3, 9))
                .add(item(Items.ARROW, 6, 4, 12))
                .add(item(Items.FEATHER, 5, 2, 5))));
        // The armory: weapons, books, smithing gear.
        output.accept(ARMORY, LootTable.lootTable().withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(item(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 10, 1, 1))
                        .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 2, 1, 1))
                        .add(item(ModItems.UPDRAFT_COMPASS.get(), 4, 1, 1))
                        .add(EmptyLootItem.emptyItem().setWeight(12)))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(1.0F, 2.0F))
                        .add(LootItem.lootTableItem(Items.BOOK).setWeight(6)
                                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries,
                                        UniformGenerator.between(20.0F, 30.0F))))
                        .add(LootItem.lootTableItem(Items.BOW).setWeight(3)
                                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries,
                                        UniformGenerator.between(15.0F, 25.0F))))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 5, 1, 3))
                        .add(EmptyLootItem.emptyItem().setWeight(4)))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(3.0F, 5.0F))
                        .add(item(Items.ARROW, 10, 6, 16))
                        .add(item(Items.SPECTRAL_ARROW, 4, 2, 6))
                        .add(item(Items.IRON_INGOT, 8, 2, 5))
                        .add(item(Items.GOLD_INGOT, 6, 1, 4))
                        .add(item(ModItems.RAW_NIMBUSITE.get(), 8, 2, 5))
                        .add(item(Items.DIAMOND, 2, 1, 2))));
        // The keep: the Gravity Sceptre's own chest.
        output.accept(KEEP, LootTable.lootTable().withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(item(AerieItems.GRAVITY_SCEPTRE.get(), 1, 1, 1)))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(item(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 6, 1, 1))
                        .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 3, 1, 1))
                        .add(item(ModItems.UPDRAFT_COMPASS.get(), 3, 1, 1)))
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(4.0F, 7.0F))
                        .add(item(ModItems.NIMBUSITE_INGOT.get(), 10, 2, 5))
                        .add(item(ModItems.LEVITITE_SHARD.get(), 6, 1, 3))
                        .add(item(ModItems.LEVITITE_INGOT.get(), 2, 1, 1))
                        .add(item(WorldItems.CLOUD_PEARL.get(), 8, 2, 4))
                        .add(item(Items.DIAMOND, 5, 1, 3))
                        .add(item(Items.GOLD_INGOT, 8, 2, 6))
                        .add(item(Items.ENDER_PEARL, 4, 1, 3))
                        .add(LootItem.lootTableItem(Items.BOOK).setWeight(5)
                                .apply(EnchantWithLevelsFunction.enchantWithLevels(registries,
                                        UniformGenerator.between(25.0F, 35.0F)))))
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(ExplorerMaps.loot(ExplorerMaps.TILTED_RELIQUARY, 25))
                        .add(EmptyLootItem.emptyItem().setWeight(75))));
    }

    /**
     * Builds a weighted single-item entry with a stack count: equal bounds give a constant, so
     * item(sceptre, 1, 1, 1) always yields one, while unequal bounds give a uniform count, so
     * item(ARROW, 6, 4, 12) yields between 4 and 12 arrows.
     */
    private static LootPoolEntryContainer.Builder<?> item(ItemLike item, int weight, int min, int max) {
        // The equality check keeps single-count entries as a plain constant instead of a range
        // whose ends are the same.
        return LootItem.lootTableItem(item).setWeight(weight).apply(SetItemCountFunction.setCount(
                min == max ? ConstantValue.exactly(min) : UniformGenerator.between(min, max)));
    }
}
