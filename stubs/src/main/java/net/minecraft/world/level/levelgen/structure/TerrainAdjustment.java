// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.TerrainAdjustment.
package net.minecraft.world.level.levelgen.structure;

public enum TerrainAdjustment {
    NONE,
    BURY,
    BEARD_THIN,
    BEARD_BOX,
    ENCAPSULATE
}
