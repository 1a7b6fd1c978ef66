// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.FollowParentGoal.
package net.minecraft.world.entity.ai.goal;

public class FollowParentGoal {
}
