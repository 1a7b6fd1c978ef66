// Plain stand-in for the host's net.minecraft.advancements.criterion.EnchantmentPredicate.
package net.minecraft.advancements.criterion;

public class EnchantmentPredicate {
}
