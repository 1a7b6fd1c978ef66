// Plain stand-in for the host's net.minecraft.world.inventory.MerchantContainer.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

/** The trading slots: two payments (0, 1) and the result (2) of the offer they pay for. */
public class MerchantContainer implements Container {
    private final Merchant merchant;
    private final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    @Nullable
    private MerchantOffer activeOffer;
    private int selectionHint;

    public MerchantContainer(Merchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Minecraft takes the whole result stack from slot 2 whatever the amount; this stub splits
        // it.
        ItemStack taken = items.get(slot).split(amount);
        if (slot != 2) updateSellItem();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    /** A change of payment finds the offer it pays for again. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (slot != 2) updateSellItem();
    }

    /**
     * Empty in this stub; Minecraft's setChanged finds the offer again.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
    }

    public void setSelectionHint(int index) {
        this.selectionHint = index;
        updateSellItem();
    }

    @Nullable
    public MerchantOffer getActiveOffer() {
        return activeOffer;
    }

    /** The result slot shows what the payment buys (the chosen offer first) unless that offer is out of stock. */
    public void updateSellItem() {
        ItemStack a = items.get(0).isEmpty() ? items.get(1) : items.get(0);
        ItemStack b = items.get(0).isEmpty() ? ItemStack.EMPTY : items.get(1);
        MerchantOffer offer = a.isEmpty() ? null : merchant.getOffers().getRecipeFor(a, b, selectionHint);
        activeOffer = offer != null && !offer.isOutOfStock() ? offer : null;
        items.set(2, activeOffer != null ? activeOffer.assemble() : ItemStack.EMPTY);
        merchant.notifyTradeUpdated(items.get(2));
    }
}
