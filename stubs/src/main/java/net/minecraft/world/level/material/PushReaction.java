// Plain stand-in for the host's net.minecraft.world.level.material.PushReaction.
package net.minecraft.world.level.material;

public class PushReaction {
}
