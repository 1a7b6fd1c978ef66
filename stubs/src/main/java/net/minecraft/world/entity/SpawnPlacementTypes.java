// Plain stand-in for the host's net.minecraft.world.entity.SpawnPlacementTypes.
package net.minecraft.world.entity;

/**
 * Bare markers here, while Minecraft's types also test spawn positions.
 */
public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
    };
    SpawnPlacementType IN_WATER = new SpawnPlacementType() {
    };
    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {
    };
}
