// Plain stand-in for the host's net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int specialPriceDiff;
    /**
     * Nothing in this stub sets demand, so it stays 0 and adds no extra count in getCostA; the
     * game raises and lowers demand as the offer is used.
     */
    private int demand;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp,
                         float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack getBaseCostA() {
        return baseCostA.itemStack();
    }

    public ItemCost getItemCostA() {
        return baseCostA;
    }

    public Optional<ItemCost> getItemCostB() {
        return costB;
    }

    /** Cost A with demand and special price applied, kept between 1 and the max stack size. */
    public ItemStack getCostA() {
        ItemStack stack = baseCostA.itemStack();
        int base = stack.getCount();
        int extra = Math.max(0, (int) Math.floor(base * demand * priceMultiplier));
        stack.setCount(Math.max(1, Math.min(base + extra + specialPriceDiff, stack.getMaxStackSize())));
        return stack;
    }

    public ItemStack getCostB() {
        return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return result;
    }

    public ItemStack assemble() {
        return result.copy();
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public void increaseUses() {
        uses++;
    }

    /** Every offer built by these constructors rewards experience. */
    public boolean shouldRewardExp() {
        return true;
    }

    public int getXp() {
        return xp;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    public int getDemand() {
        return demand;
    }

    public void setSpecialPriceDiff(int diff) {
        this.specialPriceDiff = diff;
    }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        if (!baseCostA.test(a) || a.getCount() < getCostA().getCount()) return false;
        if (costB.isEmpty()) return b.isEmpty();
        return costB.get().test(b) && b.getCount() >= costB.get().count();
    }

    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.shrink(getCostA().getCount());
        if (!getCostB().isEmpty()) b.shrink(getCostB().getCount());
        return true;
    }

    @Override
    public String toString() {
        return "MerchantOffer[" + getCostA() + (costB.isPresent() ? " + " + getCostB() : "") + " -> " + result + "]";
    }
}
