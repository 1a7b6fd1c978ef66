// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

public class MeleeAttackGoal {
}
