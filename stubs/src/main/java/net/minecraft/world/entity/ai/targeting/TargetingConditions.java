// Plain stand-in for the host's net.minecraft.world.entity.ai.targeting.TargetingConditions.
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
}
