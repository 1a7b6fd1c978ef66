// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
    public static class StructureSettings {
        public static class Builder {
        }
    }
}
