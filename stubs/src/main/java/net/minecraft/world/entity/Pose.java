// Plain stand-in for the host's net.minecraft.world.entity.Pose.
package net.minecraft.world.entity;

public enum Pose {
    /**
     * Fewer poses than the host's enum, which also has SITTING and others.
     */
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING;
}
