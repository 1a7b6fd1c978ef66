// Plain stand-in for the host's net.minecraft.advancements.criterion.MobEffectsPredicate.
package net.minecraft.advancements.criterion;

public class MobEffectsPredicate {
    public static class Builder {
    }
}
