// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * Starts on each new hurt by a living attacker the mob may attack (not one of the ignored
 * classes) and makes that attacker its target, kept while it stays a valid target within the
 * follow range.
 */
public class HurtByTargetGoal extends Goal {
    protected final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    /** The hurt this goal last answered. */
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        // Needs line of sight here; vanilla ignores sight when answering a hurt.
        return TargetingConditions.forCombat().test(mob, attacker);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && TargetingConditions.forCombat()
                .range(mob.getAttributeValue(Attributes.FOLLOW_RANGE)).test(mob, target);
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        timestamp = mob.getLastHurtByMobTimestamp();
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
