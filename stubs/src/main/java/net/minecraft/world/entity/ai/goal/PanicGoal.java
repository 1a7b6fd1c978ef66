// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.PanicGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Vanilla behaviour is not simulated: the goal never starts. */
public class PanicGoal extends Goal {
    public PanicGoal(PathfinderMob mob, double speedModifier) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
