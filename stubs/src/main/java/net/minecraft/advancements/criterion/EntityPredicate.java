// Plain stand-in for the host's net.minecraft.advancements.criterion.EntityPredicate.
package net.minecraft.advancements.criterion;

public class EntityPredicate {
    public static class Builder {
    }
}
