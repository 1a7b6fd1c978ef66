// Plain stand-in for the host's net.minecraft.world.RandomizableContainer.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container that keeps a loot table key and seed; the contents roll when it is first opened. */
public interface RandomizableContainer extends Container {
    ResourceKey<LootTable> getLootTable();

    void setLootTable(ResourceKey<LootTable> lootTable);

    long getLootTableSeed();

    void setLootTableSeed(long seed);

    default void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        setLootTable(lootTable);
        setLootTableSeed(seed);
    }

    /** Sets the loot table (with a seed from {@code random}) on the container block entity at {@code pos}, if any. */
    static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof RandomizableContainer container) container.setLootTable(lootTable, random.nextLong());
    }
}
