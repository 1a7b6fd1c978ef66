// Plain stand-in for the host's net.minecraft.world.item.trading.MerchantOffers.
package net.minecraft.world.item.trading;

public class MerchantOffers {
}
