// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureSpawnOverride.
package net.minecraft.world.level.levelgen.structure;

public class StructureSpawnOverride {
    public static class BoundingBoxType {
    }
}
