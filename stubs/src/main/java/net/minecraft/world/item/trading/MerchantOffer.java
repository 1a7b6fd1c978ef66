// Plain stand-in for the host's net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
