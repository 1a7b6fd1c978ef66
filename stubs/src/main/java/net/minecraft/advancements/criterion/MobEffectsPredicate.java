// Plain stand-in for the host's net.minecraft.advancements.criterion.MobEffectsPredicate.
package net.minecraft.advancements.criterion;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public record MobEffectsPredicate(Map<Holder<MobEffect>, MinMaxBounds.Ints> effects) {
    public static class Builder {
        private final Map<Holder<MobEffect>, MinMaxBounds.Ints> effects = new LinkedHashMap<>();

        public static Builder effects() {
            return new Builder();
        }

        public Builder and(Holder<MobEffect> effect) {
            effects.put(effect, MinMaxBounds.Ints.ANY);
            return this;
        }

        /**
         * Returns the predicate itself even when empty; Minecraft's build gives an Optional.
         */
        public MobEffectsPredicate build() {
            return new MobEffectsPredicate(Map.copyOf(effects));
        }
    }
}
