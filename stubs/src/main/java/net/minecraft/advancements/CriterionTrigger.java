// Plain stand-in for the host's net.minecraft.advancements.CriterionTrigger.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    default Criterion<T> createCriterion(T instance) {
        return new Criterion<>(this, instance);
    }

    /** The codec of the trigger's instances; a trigger that has one overrides this. */
    default Codec<T> codec() {
        // Throws here, while Minecraft's triggers always supply a codec.
        throw new UnsupportedOperationException(getClass().getName() + " has no codec");
    }
}
