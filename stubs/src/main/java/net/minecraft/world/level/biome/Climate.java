// Plain stand-in for the host's net.minecraft.world.level.biome.Climate.
package net.minecraft.world.level.biome;

import java.util.List;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.level.levelgen.DensityFunction;

/** Six climate axes; a biome source picks the entry whose parameter box lies nearest the sampled point. */
public final class Climate {
    private Climate() {
    }

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness,
                                            Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, offset);
    }

    /**
     * Ranges stay as floats here, unlike Minecraft, which quantizes each value to a long scaled by
     * 10000 before comparing.
     */
    public record Parameter(float min, float max) {
        public static Parameter point(float value) {
            return new Parameter(value, value);
        }

        public static Parameter span(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(min, max);
        }

        /** How far {@code value} lies outside this range; 0 inside. */
        public float distance(float value) {
            return value < min ? min - value : value > max ? value - max : 0f;
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        /** Squared distance from {@code target} to this box, plus the squared offset. */
        public float fitness(TargetPoint target) {
            float t = temperature.distance(target.temperature());
            float h = humidity.distance(target.humidity());
            float c = continentalness.distance(target.continentalness());
            float e = erosion.distance(target.erosion());
            float d = depth.distance(target.depth());
            float w = weirdness.distance(target.weirdness());
            return t * t + h * h + c * c + e * e + d * d + w * w + offset * offset;
        }
    }

    public record TargetPoint(float temperature, float humidity, float continentalness, float erosion, float depth,
                              float weirdness) {
    }

    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            if (values.isEmpty()) throw new IllegalArgumentException("Need at least one value");
            this.values = List.copyOf(values);
        }

        public List<Pair<ParameterPoint, T>> values() {
            return values;
        }

        /** The value whose parameter box is nearest {@code target}; the first one on ties. */
        public T findValue(TargetPoint target) {
            // A linear scan over every entry is used here, where Minecraft searches an R-tree for
            // the nearest box.
            T best = null;
            float bestFitness = Float.POSITIVE_INFINITY;
            for (Pair<ParameterPoint, T> entry : values) {
                float fitness = entry.getFirst().fitness(target);
                if (fitness < bestFitness) {
                    bestFitness = fitness;
                    best = entry.getSecond();
                }
            }
            return best;
        }
    }

    /** Reads the six axes from density functions at block positions (quart positions times 4). */
    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness,
                          DensityFunction erosion, DensityFunction depth, DensityFunction weirdness,
                          List<ParameterPoint> spawnTarget) {
        public TargetPoint sample(int quartX, int quartY, int quartZ) {
            DensityFunction.SinglePointContext at =
                new DensityFunction.SinglePointContext(quartX << 2, quartY << 2, quartZ << 2);
            return new TargetPoint((float) temperature.compute(at), (float) humidity.compute(at),
                (float) continentalness.compute(at), (float) erosion.compute(at), (float) depth.compute(at),
                (float) weirdness.compute(at));
        }
    }
}
