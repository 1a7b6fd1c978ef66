// Plain stand-in for the host's net.minecraft.world.entity.EntitySpawnReason.
package net.minecraft.world.entity;

public class EntitySpawnReason {
}
