// Plain stand-in for the host's net.minecraft.world.level.block.entity.BaseContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity holding a row of item stacks kept by the subclass. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, net.minecraft.world.MenuProvider, net.minecraft.world.Nameable {
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> items);

    protected abstract Component getDefaultName();

    /** The menu shown to a player opening this container (plain: no GUI). */
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    /**
     * The name field is never assigned, loaded or saved in this stub, unlike the game's custom
     * name, so getCustomName always returns null and this always falls back to getDefaultName.
     */
    @Override
    public Component getName() { return name != null ? name : getDefaultName(); }

    @Override
    public Component getDisplayName() { return getName(); }

    @Override
    public Component getCustomName() { return name; }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, net.minecraft.world.entity.player.Player player) {
        return createMenu(containerId, inventory);
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : getItems()) if (!s.isEmpty()) return false;
        return true;
    }

    /**
     * Here an out-of-range slot gives EMPTY and setItem ignores it, where the game's list access
     * throws. setItem also does not trim the stack to the slot's maximum.
     */
    @Override
    public ItemStack getItem(int slot) {
        NonNullList<ItemStack> items = getItems();
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = s.split(amount);
        if (s.isEmpty()) getItems().set(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (slot >= 0 && slot < getItems().size()) getItems().set(slot, ItemStack.EMPTY);
        return s;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getItems().size()) return;
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    public void clearContent() {
        NonNullList<ItemStack> items = getItems();
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }

    /**
     * This checks only removal, while the game also requires the player to be within reach of the
     * block.
     */
    public boolean stillValid(net.minecraft.world.entity.player.Player player) { return !isRemoved(); }

    /** A container that is removed spills its contents where it stood. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level == null) return;
        for (ItemStack stack : getItems()) {
            Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        }
    }
}
