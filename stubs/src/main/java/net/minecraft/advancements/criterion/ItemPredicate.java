// Plain stand-in for the host's net.minecraft.advancements.criterion.ItemPredicate.
package net.minecraft.advancements.criterion;

public class ItemPredicate {
    public static class Builder {
    }
}
