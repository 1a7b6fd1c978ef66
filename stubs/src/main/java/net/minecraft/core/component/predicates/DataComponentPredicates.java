// Plain stand-in for the host's net.minecraft.core.component.predicates.DataComponentPredicates.
package net.minecraft.core.component.predicates;

public class DataComponentPredicates {
}
