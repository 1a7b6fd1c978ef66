// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.AvoidEntityGoal.
package net.minecraft.world.entity.ai.goal;

public class AvoidEntityGoal {
}
