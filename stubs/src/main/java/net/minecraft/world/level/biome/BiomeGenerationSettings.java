// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeGenerationSettings.
package net.minecraft.world.level.biome;

public class BiomeGenerationSettings {
    public static class Builder {
    }
}
