// Plain stand-in for the host's net.minecraft.world.entity.SpawnPlacementType.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
