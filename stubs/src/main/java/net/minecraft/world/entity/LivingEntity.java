// Plain stand-in for the host's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

public class LivingEntity {
}
