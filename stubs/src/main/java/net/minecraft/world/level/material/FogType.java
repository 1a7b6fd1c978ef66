// Plain stand-in for the host's net.minecraft.world.level.material.FogType.
package net.minecraft.world.level.material;

public class FogType {
}
