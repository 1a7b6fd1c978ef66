package net.eltarix.upfall.content.mobs;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Entity loot for the mobs: each mob drops its own material (plume, fang, gel), and the Skygrazer
 * always drops meat and down tufts.
 */
public class MobLootProvider extends EntityLootSubProvider {

    public MobLootProvider(HolderLookup.Provider registries) {
        super(registries);
    }

    @Override
    public void generate() {
        // Chance drops: a roll may give none.
        add(MobEntities.DUSKWING.get(), LootTable.lootTable().withPool(drop(MobItems.DUSKWING_PLUME.get(), 0, 2)));
        // The fang count is 0 or 1, so at most one fang drops per kill.
        add(MobEntities.CRAGMAW.get(), LootTable.lootTable().withPool(drop(MobItems.CRAGMAW_FANG.get(), 0, 1)));
        add(MobEntities.MISTJELLY.get(), LootTable.lootTable().withPool(drop(MobItems.MIST_GEL.get(), 0, 2)));
        // Both Skygrazer pools start at one, so every kill gives meat and down.
        add(MobEntities.SKYGRAZER.get(), LootTable.lootTable()
                .withPool(drop(MobItems.RAW_SKYGRAZER_MEAT.get(), 1, 3))
                .withPool(drop(MobItems.DOWN_TUFT.get(), 1, 2)));
    }

    /** One roll of the item, with a count uniform between min and max. */
    private static LootPool.Builder drop(ItemLike item, int min, int max) {
        // Exactly one roll per pool, so only the count function decides how many drop. With min 0
        // a kill can yield none, and min 1 guarantees at least one.
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(item).apply(SetItemCountFunction.setCount(UniformGenerator.between(min, max))));
    }
}
