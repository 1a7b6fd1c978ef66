// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.TemptGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;

/** Vanilla behaviour is not simulated: the goal never starts. */
public class TemptGoal extends Goal {
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
