// Plain stand-in for the host's net.minecraft.world.item.trading.Merchant.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface Merchant {
    void setTradingPlayer(@Nullable Player player);

    @Nullable
    Player getTradingPlayer();

    MerchantOffers getOffers();

    void notifyTrade(MerchantOffer offer);

    SoundEvent getNotifyTradeSound();

    /** Called when the result slot of the trading menu changes (to empty when nothing can be bought). */
    void notifyTradeUpdated(ItemStack stack);

    /** Opens the trading menu over this merchant's offers for the player (the screen itself is GUI). */
    default void openTradingScreen(Player player, Component name, int level) {
        // Ignores level and sends the player no offers, unlike the game's method.
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return name;
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player p) {
                return new MerchantMenu(containerId, inventory, Merchant.this);
            }
        });
    }
}
