// Plain stand-in for the host's net.minecraft.world.item.trading.Merchant.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public interface Merchant {
    void setTradingPlayer(@Nullable Player player);

    @Nullable
    Player getTradingPlayer();

    MerchantOffers getOffers();

    void notifyTrade(MerchantOffer offer);

    SoundEvent getNotifyTradeSound();

    /** The trading screen is GUI: nothing is opened here. */
    default void openTradingScreen(Player player, Component name, int level) {
    }
}
