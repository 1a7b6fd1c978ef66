// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.BreedGoal.
package net.minecraft.world.entity.ai.goal;

public class BreedGoal {
}
