// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.BreedGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** Vanilla behaviour is not simulated: the goal never starts. */
public class BreedGoal extends Goal {
    public BreedGoal(Animal animal, double speedModifier) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
