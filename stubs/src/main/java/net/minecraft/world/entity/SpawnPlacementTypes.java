// Plain stand-in for the host's net.minecraft.world.entity.SpawnPlacementTypes.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
}
