/*
 * Generates the three reliquary loot tables during data generation, under the keys declared in
 * ReliquaryStructures. generate builds each table from weighted pools with three helpers. item
 * sets a fixed or ranged count, and book embeds a ReliquaryBooks content component.
 * modEnchantedBook enchants a book with one of four mod enchantments. The stored registry lookup
 * feeds both the level-based enchanting entries and the enchantment lookups, so it has to contain
 * the mod's enchantments.
 */
package net.eltarix.upfall.content.reliquary;

import java.util.function.BiConsumer;

import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.content.world.WorldItems;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.functions.SetComponentsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Loot tables for the Reliquary.
 *
 * <p>Satellites give a single shard plus materials.
 * <br>The archive gives lore books, enchanting supplies and sometimes a smithing template.
 * <br>The core gives the warden's note, a smithing template or compass, and a pile of treasure.
 */
public final class ReliquaryLoot implements LootTableSubProvider {

  /**
   * Read at generation time by the level-based enchanting entries and by modEnchantedBook.
   */
  private final HolderLookup.Provider registries;

  public ReliquaryLoot(HolderLookup.Provider registries) {
    this.registries = registries;
  }

  @Override
  public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
    // Satellite chest: the first pool yields exactly one Fold Shard every time. The second rolls 2
    // to 4 times over weights totalling 56. Raw nimbusite, at weight 10, comes up on about 18% of
    // those rolls.
    output.accept(
        ReliquaryStructures.SATELLITE_LOOT,
        LootTable.lootTable()
            .withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(item(ReliquaryItems.FOLD_SHARD.get(), 1, 1, 1)))
            .withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(2, 4))
                .add(item(ModItems.RAW_NIMBUSITE.get(), 10, 1, 3))
                .add(item(ModItems.NIMBUSITE_INGOT.get(), 6, 1, 2))
                .add(item(ModItems.LEVITITE_SHARD.get(), 5, 1, 2))
                .add(item(WorldItems.CLOUD_PEARL.get(), 8, 1, 3))
                .add(item(ModItems.GILDFRUIT.get(), 8, 1, 3))
                .add(item(ModItems.CLOUDBERRY_TART.get(), 5, 1, 2))
                .add(item(Items.GOLD_NUGGET, 8, 3, 9))
                .add(item(Items.AMETHYST_SHARD, 6, 2, 6))));

    // Archive chest: the first pool's weights total 22, so a lore book appears 12 times in 22
    // (about 55%) and the warden's note 2 in 22 (about 9%). Supplies roll 1 to 3 times over
    // weights totalling 40. The last pool totals 20, giving a template 4 times in 20 (20%), and
    // the levitite one only 1 in 20.
    output.accept(
        ReliquaryStructures.ARCHIVE_LOOT,
        LootTable.lootTable()
            .withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(book(ReliquaryBooks.SURVEYOR_JOURNAL, 5))
                .add(book(ReliquaryBooks.HOROLOGIST_LETTER, 5))
                .add(book(ReliquaryBooks.WARDEN_NOTE, 2))
                .add(EmptyLootItem.emptyItem().setWeight(10)))
            .withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(1, 3))
                .add(LootItem.lootTableItem(Items.BOOK)
                    .setWeight(6)
                    .apply(EnchantWithLevelsFunction.enchantWithLevels(
                        registries, UniformGenerator.between(20, 30))))
                .add(modEnchantedBook(4))
                .add(item(Items.PAPER, 10, 4, 10))
                .add(item(Items.EXPERIENCE_BOTTLE, 8, 2, 5))
                .add(item(Items.LAPIS_LAZULI, 6, 3, 8))
                .add(item(Items.COMPASS, 3, 1, 1))
                .add(item(Items.CLOCK, 3, 1, 1)))
            .withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(item(ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get(), 3, 1, 1))
                .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 1, 1, 1))
                .add(EmptyLootItem.emptyItem().setWeight(16))));

    // Core chest: the warden's note is certain. The second pool always gives one of three items,
    // weighted 6, 2 and 4 out of 12: levitite template 50%, netherite template about 17%, updraft
    // compass about 33%. The treasure pool rolls 5 to 8 times over weights totalling 65.
    output.accept(
        ReliquaryStructures.CORE_LOOT,
        LootTable.lootTable()
            .withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(book(ReliquaryBooks.WARDEN_NOTE, 1)))
            .withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1))
                .add(item(ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get(), 6, 1, 1))
                .add(item(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 2, 1, 1))
                .add(item(ModItems.UPDRAFT_COMPASS.get(), 4, 1, 1)))
            .withPool(LootPool.lootPool()
                .setRolls(UniformGenerator.between(5, 8))
                .add(item(Items.DIAMOND, 8, 2, 5))
                .add(item(ModItems.LEVITITE_INGOT.get(), 8, 1, 3))
                .add(item(ModItems.NIMBUSITE_INGOT.get(), 8, 2, 5))
                .add(item(Items.ECHO_SHARD, 5, 1, 2))
                .add(item(WorldItems.CLOUD_PEARL.get(), 8, 2, 5))
                .add(item(Items.ENDER_PEARL, 4, 1, 3))
                .add(item(Items.EXPERIENCE_BOTTLE, 6, 4, 10))
                .add(item(Items.GOLD_INGOT, 6, 3, 8))
                .add(LootItem.lootTableItem(Items.BOOK)
                    .setWeight(6)
                    .apply(EnchantWithLevelsFunction.enchantWithLevels(
                        registries, UniformGenerator.between(28, 38))))
                .add(modEnchantedBook(6))));
  }

  /** An enchanted book with one random enchantment from the mod's own set. */
  private LootPoolEntryContainer.Builder<?> modEnchantedBook(int weight) {
    // lookupOrThrow and getOrThrow throw if the enchantment registry or any of the four keys is
    // absent from the provided registries, so generation fails instead of writing a table that
    // lacks an enchantment.
    HolderLookup.RegistryLookup<Enchantment> lookup =
        registries.lookupOrThrow(Registries.ENCHANTMENT);
    // Restricted to the four listed holders, EnchantRandomlyFunction puts one of them on the book.
    return LootItem.lootTableItem(Items.ENCHANTED_BOOK)
        .setWeight(weight)
        .apply(new EnchantRandomlyFunction.Builder()
            .withEnchantment(lookup.getOrThrow(EnchantingModule.SKYWALKER))
            .withEnchantment(lookup.getOrThrow(EnchantingModule.UPLIFTED))
            .withEnchantment(lookup.getOrThrow(EnchantingModule.CLOUDSIGHT))
            .withEnchantment(lookup.getOrThrow(EnchantingModule.JUMPSTART)));
  }

  /**
   * Uses the same Book.content() that ReliquaryBooks.create uses, so a looted book carries the
   * same translatable pages as that stack.
   */
  private static LootPoolEntryContainer.Builder<?> book(ReliquaryBooks.Book book, int weight) {
    return LootItem.lootTableItem(Items.WRITTEN_BOOK)
        .setWeight(weight)
        .apply(SetComponentsFunction.setComponent(
            DataComponents.WRITTEN_BOOK_CONTENT, book.content()));
  }

  /**
   * Equal bounds give a constant count, otherwise a uniform range: item(GOLD_NUGGET, 8, 3, 9)
   * yields 3 to 9 nuggets at weight 8, while item(FOLD_SHARD, 1, 1, 1) yields exactly one.
   */
  private static LootPoolEntryContainer.Builder<?> item(
      ItemLike item, int weight, int min, int max) {
    return LootItem.lootTableItem(item)
        .setWeight(weight)
        .apply(SetItemCountFunction.setCount(
            min == max ? ConstantValue.exactly(min) : UniformGenerator.between(min, max)));
  }
}
