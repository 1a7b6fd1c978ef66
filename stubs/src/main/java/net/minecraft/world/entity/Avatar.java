// Plain stand-in for the host's net.minecraft.world.entity.Avatar.
package net.minecraft.world.entity;

public class Avatar {
}
