// Plain stand-in for the host's net.minecraft.world.level.biome.MultiNoiseBiomeSource.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.Set;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(parameters);
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return parameters.findValue(sampler.sample(quartX, quartY, quartZ));
    }

    @Override
    public Set<Holder<Biome>> possibleBiomes() {
        // Builds a fresh mutable set per call, unlike Minecraft, which caches one immutable set.
        Set<Holder<Biome>> all = new LinkedHashSet<>();
        for (Pair<Climate.ParameterPoint, Holder<Biome>> entry : parameters.values()) all.add(entry.getSecond());
        return all;
    }
}
