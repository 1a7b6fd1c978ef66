// Plain stand-in for the host's net.minecraft.world.inventory.MerchantMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** The trading menu over a merchant's offers: payment slots 0 and 1, result slot 2 (no GUI here). */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;
    private final Inventory playerInventory;

    public MerchantMenu(int containerId, Inventory playerInventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        this.playerInventory = playerInventory;
        this.tradeContainer = new MerchantContainer(trader);
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    /** The offer the player picked in the list. */
    public void setSelectionHint(int index) {
        tradeContainer.setSelectionHint(index);
    }

    /**
     * Picking an offer: what lies in the payment slots goes back to the player, then the offer's
     * costs come from the player's inventory (up to a stack each).
     */
    public void tryMoveItems(int index) {
        if (index < 0 || index >= getOffers().size()) return;
        for (int slot = 0; slot < 2; slot++) {
            ItemStack back = tradeContainer.removeItemNoUpdate(slot);
            if (!back.isEmpty()) playerInventory.placeItemBackInInventory(back);
        }
        MerchantOffer offer = getOffers().get(index);
        moveFromInventory(0, offer.getCostA());
        moveFromInventory(1, offer.getCostB());
    }

    private void moveFromInventory(int slot, ItemStack cost) {
        if (cost.isEmpty()) return;
        ItemStack payment = ItemStack.EMPTY;
        for (ItemStack stack : playerInventory.getNonEquipmentItems()) {
            // Costs match on the item alone here; Minecraft's menu also checks the components the
            // cost asks for.
            if (!stack.is(cost.getItem())) continue;
            int move = Math.min(stack.getCount(), cost.getMaxStackSize() - payment.getCount());
            if (move <= 0) break;
            if (payment.isEmpty()) payment = stack.copyWithCount(move); else payment.grow(move);
            stack.shrink(move);
        }
        tradeContainer.setItem(slot, payment);
    }

    /**
     * A shift-click: a payment goes back to the player's inventory; the result goes to it when the
     * payment is taken for the offer, which is then used once through the merchant's notifyTrade.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack stack = tradeContainer.getItem(index);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (index == 2) {
            MerchantOffer offer = tradeContainer.getActiveOffer();
            ItemStack a = tradeContainer.getItem(0);
            ItemStack b = tradeContainer.getItem(1);
            if (offer == null || !(offer.take(a, b) || offer.take(b, a))) return ItemStack.EMPTY;
            tradeContainer.removeItemNoUpdate(2);
            trader.notifyTrade(offer);
            tradeContainer.setItem(0, a);
            tradeContainer.setItem(1, b);
        } else {
            tradeContainer.setItem(index, ItemStack.EMPTY);
        }
        ItemStack moved = stack.copy();
        playerInventory.placeItemBackInInventory(stack);
        return moved;
    }
}
