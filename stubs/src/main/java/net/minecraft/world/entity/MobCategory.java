// Plain stand-in for the host's net.minecraft.world.entity.MobCategory.
package net.minecraft.world.entity;

public class MobCategory {
}
