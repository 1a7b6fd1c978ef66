// Plain stand-in for the host's net.minecraft.core.component.predicates.DataComponentPredicate.
package net.minecraft.core.component.predicates;

import net.minecraft.world.item.ItemStack;

public interface DataComponentPredicate {
    /** Whether the stack's components match. */
    boolean matches(ItemStack stack);

    record Type<T extends DataComponentPredicate>(String name) {
    }
}
