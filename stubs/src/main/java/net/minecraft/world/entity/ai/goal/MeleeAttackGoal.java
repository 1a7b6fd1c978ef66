// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Chases the mob's target while it is alive and seen (or, if asked, also unseen once the chase
 * is on) and hits it with {@code doHurtTarget} when within reach, once every attack interval.
 */
public class MeleeAttackGoal extends Goal {
    /** Ticks between two hits. */
    private static final int ATTACK_INTERVAL = 20;
    /** How far beyond the mob's own box a hit reaches, across and up or down. */
    private static final double REACH = 1.0;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        // Needs line of sight, where vanilla needs a path or melee reach.
        return isValid(target) && mob.hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return isValid(target) && (followingTargetEvenIfNotSeen || mob.hasLineOfSight(target));
    }

    private static boolean isValid(LivingEntity target) {
        return target != null && target.isAlive() && !target.isSpectator();
    }

    @Override
    public void start() {
        mob.setAggressive(true);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        mob.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), speedModifier);
        if (ticksUntilNextAttack > 0) ticksUntilNextAttack--;
        if (ticksUntilNextAttack == 0 && mob.getBoundingBox().inflate(REACH).intersects(target.getBoundingBox())) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            mob.doHurtTarget(getServerLevel(mob.level()), target);
        }
    }
}
