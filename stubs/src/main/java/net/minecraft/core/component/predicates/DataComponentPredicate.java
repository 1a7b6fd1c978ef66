// Plain stand-in for the host's net.minecraft.core.component.predicates.DataComponentPredicate.
package net.minecraft.core.component.predicates;

public interface DataComponentPredicate {
    record Type<T extends DataComponentPredicate>(String name) {
    }
}
