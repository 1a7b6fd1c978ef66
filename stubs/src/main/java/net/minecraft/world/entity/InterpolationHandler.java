// Plain stand-in for the host's net.minecraft.world.entity.InterpolationHandler.
package net.minecraft.world.entity;

public class InterpolationHandler {
}
