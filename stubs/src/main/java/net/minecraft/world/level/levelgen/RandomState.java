// Plain stand-in for the host's net.minecraft.world.level.levelgen.RandomState.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * The seeded side of a noise generator setting: its router with every noise instantiated from the
 * world seed (each noise seeded by the hash of its key), the climate sampler, and named random factories.
 */
public final class RandomState {
    private final PositionalRandomFactory random;
    private final HolderGetter<NormalNoise.NoiseParameters> noises;
    private final Map<ResourceKey<NormalNoise.NoiseParameters>, NormalNoise> noiseCache = new ConcurrentHashMap<>();
    private final Map<Identifier, PositionalRandomFactory> randomCache = new ConcurrentHashMap<>();
    private final NoiseRouter router;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        WorldgenRandom.Algorithm algorithm = settings.useLegacyRandomSource()
            ? WorldgenRandom.Algorithm.LEGACY : WorldgenRandom.Algorithm.XOROSHIRO;
        this.random = algorithm.newInstance(seed).forkPositional();
        this.noises = noises;
        this.router = settings.noiseRouter().mapAll(new DensityFunctions.SharingVisitor() {
            private final java.util.Map<DensityFunction, DensityFunction> mapped = new java.util.IdentityHashMap<>();

            @Override
            public java.util.Map<DensityFunction, DensityFunction> mapped() {
                return mapped;
            }

            @Override
            public DensityFunction apply(DensityFunction function) {
                // Density functions pass through unchanged here, whereas in the game this visitor
                // reseeds functions that hold their own randomness, such as the blended terrain
                // noise, from the world seed.
                return function;
            }

            @Override
            public DensityFunction.NoiseHolder visitNoise(DensityFunction.NoiseHolder noise) {
                return noise.noise() != null ? noise : new DensityFunction.NoiseHolder(noise.noiseData(), instantiate(noise.noiseData()));
            }
        });
        this.sampler = new Climate.Sampler(router.temperature(), router.vegetation(), router.continents(),
            router.erosion(), router.depth(), router.ridges(), settings.spawnTarget());
    }

    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState(settings, noises, seed);
    }

    private NormalNoise instantiate(Holder<NormalNoise.NoiseParameters> holder) {
        return holder.unwrapKey().map(this::getOrCreateNoise)
            .orElseGet(() -> NormalNoise.create(random.fromHashOf("direct:" + holder.value()), holder.value()));
    }

    public NormalNoise getOrCreateNoise(ResourceKey<NormalNoise.NoiseParameters> key) {
        return noiseCache.computeIfAbsent(key,
            k -> NormalNoise.create(random.fromHashOf(k.identifier()), noises.getOrThrow(k).value()));
    }

    public PositionalRandomFactory getOrCreateRandomFactory(Identifier name) {
        return randomCache.computeIfAbsent(name, n -> random.fromHashOf(n).forkPositional());
    }

    public NoiseRouter router() {
        return router;
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
