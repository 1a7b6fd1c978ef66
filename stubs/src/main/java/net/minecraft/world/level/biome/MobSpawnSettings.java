// Plain stand-in for the host's net.minecraft.world.level.biome.MobSpawnSettings.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public static class Builder {
    }
    public static class SpawnerData {
    }
}
