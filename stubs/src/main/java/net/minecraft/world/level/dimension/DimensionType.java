// Plain stand-in for the host's net.minecraft.world.level.dimension.DimensionType.
package net.minecraft.world.level.dimension;

public class DimensionType {
    public static class MonsterSettings {
    }
    public static class Skybox {
    }
}
