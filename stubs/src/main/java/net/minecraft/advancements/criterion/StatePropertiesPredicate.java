// Plain stand-in for the host's net.minecraft.advancements.criterion.StatePropertiesPredicate.
package net.minecraft.advancements.criterion;

public class StatePropertiesPredicate {
    public static class Builder {
    }
}
