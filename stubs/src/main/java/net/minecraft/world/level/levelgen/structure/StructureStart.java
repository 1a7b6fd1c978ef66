// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart();

    public boolean isValid() { return this != INVALID_START; }
}
