// Plain stand-in for the host's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container whose contents may come from a loot table; the key (and seed) are kept until it is opened. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity implements RandomizableContainer {
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    @Override
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }

    @Override
    public long getLootTableSeed() { return lootTableSeed; }

    @Override
    public void setLootTableSeed(long seed) { this.lootTableSeed = seed; }

    /** Writes the loot table (if any) and reports whether one was written. */
    protected boolean trySaveLootTable(ValueOutput output) {
        if (lootTable == null) return false;
        output.putString("LootTable", lootTable.identifier().toString());
        if (lootTableSeed != 0L) output.putLong("LootTableSeed", lootTableSeed);
        return true;
    }

    /** Reads the loot table (if any) and reports whether one was there. */
    protected boolean tryLoadLootTable(ValueInput input) {
        lootTable = input.getString("LootTable")
                .map(id -> ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id)))
                .orElse(null);
        lootTableSeed = input.getLongOr("LootTableSeed", 0L);
        return lootTable != null;
    }
}
