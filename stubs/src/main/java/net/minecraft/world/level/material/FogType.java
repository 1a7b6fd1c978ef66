// Plain stand-in for the host's net.minecraft.world.level.material.FogType.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    ATMOSPHERIC,
    NONE
}
