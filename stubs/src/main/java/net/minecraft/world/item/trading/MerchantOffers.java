// Plain stand-in for the host's net.minecraft.world.item.trading.MerchantOffers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    /** The offer at the hinted index if the payment satisfies it, else (no hint) the first offer it satisfies. */
    @Nullable
    public MerchantOffer getRecipeFor(ItemStack a, ItemStack b, int hint) {
        if (hint > 0 && hint < size()) {
            MerchantOffer offer = get(hint);
            return offer.satisfiedBy(a, b) ? offer : null;
        }
        for (MerchantOffer offer : this) {
            if (offer.satisfiedBy(a, b)) return offer;
        }
        return null;
    }

    public MerchantOffers copy() {
        MerchantOffers copy = new MerchantOffers();
        // Shares the offers; the game copies each one.
        copy.addAll(this);
        return copy;
    }
}
