// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }

    /** After the damage was applied: what it came to. */
    public static class Post extends LivingDamageEvent {
        private final float originalDamage;
        private final float newDamage;
        private final float healthDamage;

        /**
         * Takes fixed values here; the real event reads them from a DamageContainer.
         */
        public Post(LivingEntity entity, DamageSource source, float originalDamage, float newDamage, float healthDamage) {
            super(entity, source);
            this.originalDamage = originalDamage;
            this.newDamage = newDamage;
            this.healthDamage = healthDamage;
        }

        public float getOriginalDamage() { return originalDamage; }
        public float getNewDamage() { return newDamage; }
        public float getHealthDamage() { return healthDamage; }
    }
}
