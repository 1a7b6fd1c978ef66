// Plain stand-in for the host's net.minecraft.world.level.block.entity.PlainContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Shared base of the stand-in's vanilla loot containers: a fixed number of slots and a name (the host has no such class). */
abstract class PlainContainerBlockEntity extends RandomizableContainerBlockEntity {
    private final int size;
    private final String name;
    private NonNullList<ItemStack> items;

    PlainContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size, String name) {
        super(type, pos, state);
        this.size = size;
        this.name = name;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() { return size; }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    @Override
    protected void setItems(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected Component getDefaultName() { return Component.translatable("container." + name); }

    /**
     * No menu is built here, so opening these containers yields null, while in the game the chest,
     * dispenser and hopper each return their own menu.
     */
    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) { return null; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(size, ItemStack.EMPTY);
        if (!tryLoadLootTable(input)) ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (!trySaveLootTable(output)) ContainerHelper.saveAllItems(output, items);
    }
}
