// Plain stand-in for the host's net.minecraft.world.entity.MoverType.
package net.minecraft.world.entity;

public class MoverType {
}
