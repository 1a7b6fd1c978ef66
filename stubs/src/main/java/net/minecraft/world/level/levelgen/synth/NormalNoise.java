// Plain stand-in for the host's net.minecraft.world.level.levelgen.synth.NormalNoise.
package net.minecraft.world.level.levelgen.synth;

import java.util.ArrayList;
import java.util.List;
import java.util.SplittableRandom;

import net.minecraft.util.RandomSource;

/**
 * Deterministic octave gradient noise: two independent octave sums at slightly different scales,
 * added. Octave {@code i} runs at frequency {@code 2^(firstOctave + i)} with weight
 * {@code amplitude[i] / 2^i}. Values lie roughly in [-1, 1], mostly within +/-0.5.
 */
public final class NormalNoise {
    private static final double SECOND_SCALE = 1.0181268882175227;
    private static final double VALUE_FACTOR = 1.25;

    private final NoiseParameters parameters;
    private final Octaves first;
    private final Octaves second;

    private NormalNoise(long seed, NoiseParameters parameters) {
        this.parameters = parameters;
        SplittableRandom random = new SplittableRandom(seed);
        this.first = new Octaves(random, parameters);
        this.second = new Octaves(random, parameters);
    }

    public static NormalNoise create(RandomSource random, NoiseParameters parameters) {
        return new NormalNoise(random.nextLong(), parameters);
    }

    public static NormalNoise create(long seed, NoiseParameters parameters) {
        return new NormalNoise(seed, parameters);
    }

    /**
     * The seeding, octave scaling and fixed factor are this stub's own, so results don't match the
     * game's noise for the same seed and parameters.
     */
    public double getValue(double x, double y, double z) {
        double a = first.value(x, y, z);
        double b = second.value(x * SECOND_SCALE, y * SECOND_SCALE, z * SECOND_SCALE);
        return (a + b) * VALUE_FACTOR;
    }

    public double maxValue() {
        // A fixed 2.5 here, whereas the game adds both octave sets' maxima and scales by a factor
        // that depends on the octave span.
        return 2 * VALUE_FACTOR;
    }

    public NoiseParameters parameters() {
        return parameters;
    }

    public record NoiseParameters(int firstOctave, List<Double> amplitudes) {
        public NoiseParameters(int firstOctave, double firstAmplitude, double... amplitudes) {
            this(firstOctave, join(firstAmplitude, amplitudes));
        }

        private static List<Double> join(double first, double[] rest) {
            List<Double> all = new ArrayList<>(rest.length + 1);
            all.add(first);
            for (double d : rest) all.add(d);
            return List.copyOf(all);
        }
    }

    /** A weighted sum of gradient-noise octaves, normalised by the total weight. */
    private static final class Octaves {
        private final Gradient[] octaves;
        private final double[] frequencies;
        private final double[] weights;

        Octaves(SplittableRandom random, NoiseParameters parameters) {
            int n = parameters.amplitudes().size();
            octaves = new Gradient[n];
            frequencies = new double[n];
            weights = new double[n];
            double total = 0;
            for (int i = 0; i < n; i++) {
                octaves[i] = new Gradient(random.nextLong());
                frequencies[i] = Math.pow(2.0, parameters.firstOctave() + i);
                weights[i] = parameters.amplitudes().get(i) / Math.pow(2.0, i);
                total += Math.abs(weights[i]);
            }
            // Dividing by the summed absolute weights keeps each set within about ±1 whatever the
            // amplitudes; the game doesn't scale by the amplitudes' total.
            if (total > 0) for (int i = 0; i < n; i++) weights[i] /= total;
        }

        double value(double x, double y, double z) {
            double sum = 0;
            for (int i = 0; i < octaves.length; i++) {
                if (weights[i] == 0) continue;
                double f = frequencies[i];
                sum += weights[i] * octaves[i].value(x * f, y * f, z * f);
            }
            return sum;
        }
    }

    /** Seeded 3D gradient (Perlin-style) noise in about [-1, 1]. */
    private static final class Gradient {
        private static final int[][] DIRS = {
            {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}, {1, 1, 0}, {0, -1, 1}, {-1, 1, 0}, {0, -1, -1}};
        private final int[] perm = new int[512];
        private final double ox, oy, oz;

        Gradient(long seed) {
            SplittableRandom random = new SplittableRandom(seed);
            ox = random.nextDouble() * 256;
            oy = random.nextDouble() * 256;
            oz = random.nextDouble() * 256;
            int[] p = new int[256];
            for (int i = 0; i < 256; i++) p[i] = i;
            for (int i = 255; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = p[i];
                p[i] = p[j];
                p[j] = t;
            }
            for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
        }

        double value(double x, double y, double z) {
            x += ox;
            y += oy;
            z += oz;
            double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
            int xi = (int) ((long) fx & 255), yi = (int) ((long) fy & 255), zi = (int) ((long) fz & 255);
            double dx = x - fx, dy = y - fy, dz = z - fz;
            double u = fade(dx), v = fade(dy), w = fade(dz);
            int a = perm[xi] + yi, aa = perm[a] + zi, ab = perm[a + 1] + zi;
            int b = perm[xi + 1] + yi, ba = perm[b] + zi, bb = perm[b + 1] + zi;
            return lerp(w,
                lerp(v, lerp(u, grad(perm[aa], dx, dy, dz), grad(perm[ba], dx - 1, dy, dz)),
                    lerp(u, grad(perm[ab], dx, dy - 1, dz), grad(perm[bb], dx - 1, dy - 1, dz))),
                lerp(v, lerp(u, grad(perm[aa + 1], dx, dy, dz - 1), grad(perm[ba + 1], dx - 1, dy, dz - 1)),
                    lerp(u, grad(perm[ab + 1], dx, dy - 1, dz - 1), grad(perm[bb + 1], dx - 1, dy - 1, dz - 1))));
        }

        private static double fade(double t) {
            return t * t * t * (t * (t * 6 - 15) + 10);
        }

        private static double lerp(double t, double a, double b) {
            return a + t * (b - a);
        }

        private static double grad(int hash, double x, double y, double z) {
            int[] d = DIRS[hash & 15];
            return d[0] * x + d[1] * y + d[2] * z;
        }
    }
}
