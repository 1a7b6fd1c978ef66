// Plain stand-in for the host's net.minecraft.core.component.predicates.EnchantmentsPredicate.
package net.minecraft.core.component.predicates;

public class EnchantmentsPredicate {
}
