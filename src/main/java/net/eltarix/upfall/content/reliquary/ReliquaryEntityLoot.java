package net.eltarix.upfall.content.reliquary;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Entity loot for the Reliquary: the Fold Warden drops one fold anchor, one fold heart and one to
 * three fold shards. Satellites drop nothing themselves; their shard comes from the satellite
 * cache, which keeps one shard per socket.
 */
public final class ReliquaryEntityLoot extends EntityLootSubProvider {

  public ReliquaryEntityLoot(HolderLookup.Provider registries) {
    super(registries);
  }

  /**
   * The shard count is rounded to a whole number from 1 to 3, both ends included. Other entities
   * get no table here.
   */
  @Override
  public void generate() {
    // One pool per item, each rolled once with a single entry, so every drop is guaranteed.
    add(ReliquaryEntities.FOLD_WARDEN.get(), LootTable.lootTable()
        .withPool(single(ReliquaryItems.FOLD_ANCHOR.get(), ConstantValue.exactly(1.0F)))
        .withPool(single(ReliquaryItems.FOLD_HEART.get(), ConstantValue.exactly(1.0F)))
        .withPool(single(ReliquaryItems.FOLD_SHARD.get(), UniformGenerator.between(1.0F, 3.0F))));
  }

  /**
   * One roll of one entry, so the item always drops, in whatever count the provider yields.
   */
  private static LootPool.Builder single(ItemLike item, NumberProvider count) {
    return LootPool.lootPool()
        .setRolls(ConstantValue.exactly(1.0F))
        .add(LootItem.lootTableItem(item).apply(SetItemCountFunction.setCount(count)));
  }
}
