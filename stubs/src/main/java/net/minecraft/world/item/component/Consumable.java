// Plain stand-in for the host's net.minecraft.world.item.component.Consumable.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.consume_effects.ConsumeEffect;

/**
 * Unlike Minecraft's, this record keeps no use animation or sound, so its builder cannot set them.
 */
public record Consumable(float consumeSeconds, boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {
    public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float consumeSeconds = DEFAULT_CONSUME_SECONDS;
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> onConsumeEffects = new ArrayList<>();

        public Builder consumeSeconds(float seconds) {
            this.consumeSeconds = seconds;
            return this;
        }

        public Builder hasConsumeParticles(boolean particles) {
            this.hasConsumeParticles = particles;
            return this;
        }

        public Builder onConsume(ConsumeEffect effect) {
            onConsumeEffects.add(effect);
            return this;
        }

        public Consumable build() {
            return new Consumable(consumeSeconds, hasConsumeParticles, List.copyOf(onConsumeEffects));
        }
    }
}
