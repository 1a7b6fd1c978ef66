// Plain stand-in for the host's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import javax.annotation.Nullable;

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

    /**
     * Rolls the loot table from the server's data into the container once, with the position and
     * the player opening it (if any) in the context; the table is gone afterwards.
     */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || !(level instanceof ServerLevel server)) return;
        LootTable table = server.getServer().reloadableRegistries().getLootTable(lootTable);
        lootTable = null;
        // Unlike Minecraft, the player's luck is not added and no loot-generation advancement
        // trigger fires.
        LootParams.Builder params = new LootParams.Builder(server)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
                .withOptionalParameter(LootContextParams.THIS_ENTITY, player);
        table.fill(this, params.create(LootContextParamSets.CHEST), lootTableSeed);
        setChanged();
    }

    /** A player opening the container rolls its loot first. */
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        unpackLootTable(player);
        return super.createMenu(containerId, inventory, player);
    }

    // The first read or change of the items rolls the loot.

    @Override
    public boolean isEmpty() {
        unpackLootTable(null);
        return super.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        unpackLootTable(null);
        return super.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        unpackLootTable(null);
        return super.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        unpackLootTable(null);
        return super.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        unpackLootTable(null);
        super.setItem(slot, stack);
    }

    /** A loot container broken unopened spills its rolled loot. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        unpackLootTable(null);
        super.preRemoveSideEffects(pos, state);
    }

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
