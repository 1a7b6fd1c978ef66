package net.eltarix.upfall.compat.mc;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Base of the mod's flying mobs: no gravity and no fall damage. Attributes come from
 * {@code UpfallFlyingMob.createMobAttributes()}, inherited from {@link Mob}.
 */
public abstract class UpfallFlyingMob extends Mob {

    protected UpfallFlyingMob(EntityType<? extends UpfallFlyingMob> type, Level level) {
        super(type, level);
        // Gravity is switched off as the mob is built, so it hangs in the air wherever it stops
        // moving.
        setNoGravity(true);
    }

    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        // Flying mobs never take fall damage.
        return false;
    }
}
