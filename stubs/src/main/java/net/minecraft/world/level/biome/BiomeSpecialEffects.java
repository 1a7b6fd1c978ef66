// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeSpecialEffects.
package net.minecraft.world.level.biome;

public class BiomeSpecialEffects {
    public static class Builder {
    }
}
