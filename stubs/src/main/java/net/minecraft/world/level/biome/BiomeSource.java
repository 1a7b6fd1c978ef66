// Plain stand-in for the host's net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    /** The biome at a quart position (block position / 4). */
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    public abstract Set<Holder<Biome>> possibleBiomes();
}
