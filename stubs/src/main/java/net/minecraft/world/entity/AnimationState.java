// Plain stand-in for the host's net.minecraft.world.entity.AnimationState.
package net.minecraft.world.entity;

public class AnimationState {
}
