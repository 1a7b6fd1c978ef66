// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Vanilla behaviour is not simulated: the goal never starts. */
public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
