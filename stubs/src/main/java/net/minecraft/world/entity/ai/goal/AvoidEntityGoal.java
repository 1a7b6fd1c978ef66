// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.AvoidEntityGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Vanilla behaviour is not simulated: the goal never starts. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDistance, double walkSpeedModifier,
                           double sprintSpeedModifier) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
