// Plain stand-in for the host's net.minecraft.world.entity.Pose.
package net.minecraft.world.entity;

public class Pose {
}
