// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.FloatGoal.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}
