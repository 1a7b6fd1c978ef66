// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

public class Goal {
    public static class Flag {
    }
}
