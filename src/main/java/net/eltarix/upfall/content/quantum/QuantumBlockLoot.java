/*
 * Adds block loot tables for the Quantum blocks to the shared provider, then hands the same
 * provider on to QuantumBlockLootExtra.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

final class QuantumBlockLoot {

    private QuantumBlockLoot() {}

    /**
     * The ore bonus multiplies the rolled 1-3 count. With Fortune III the multiplier ranges from 1
     * to 4, so a roll of 3 can drop up to 12 shards.
     */
    static void register(ModBlockLootProvider loot) {
        // The cluster itself with silk touch, otherwise 1-3 shards with a fortune bonus.
        loot.add(QuantumBlocks.FLICKER_SHARD_CLUSTER.get(),
                loot.createSilkTouchDispatchTable(QuantumBlocks.FLICKER_SHARD_CLUSTER.get(),
                        LootItem.lootTableItem(QuantumItems.FLICKER_SHARD.get())
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 3.0F)))
                                .apply(ApplyBonusCount.addOreBonusCount(loot.fortuneEnchantment()))));

        // Runs after the cluster table, so any further entries join the same provider.
        QuantumBlockLootExtra.register(loot);
    }
}
