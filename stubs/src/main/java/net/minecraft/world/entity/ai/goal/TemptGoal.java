// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.TemptGoal.
package net.minecraft.world.entity.ai.goal;

public class TemptGoal {
}
