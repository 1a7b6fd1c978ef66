// Plain stand-in for the host's net.minecraft.world.entity.ai.targeting.TargetingConditions.
package net.minecraft.world.entity.ai.targeting;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    /** Alive, not a spectator, within range and, for a mob looking, in its sight; combat targets must also be attackable. */
    public boolean test(@Nullable LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.isAlive() || target.isSpectator()) return false;
        if (isCombat && target instanceof net.minecraft.world.entity.player.Player player
                && (player.isCreative() || player.getAbilities().invulnerable)) return false;
        if (looker != null && range >= 0 && looker.distanceToSqr(target) > range * range) return false;
        // Sight is always checked for a mob looker; vanilla can be told to skip it.
        return !(looker instanceof net.minecraft.world.entity.Mob mob) || mob.hasLineOfSight(target);
    }
}
