// Plain stand-in for the host's net.minecraft.world.level.material.FlowingFluid.
package net.minecraft.world.level.material;

public class FlowingFluid {
}
