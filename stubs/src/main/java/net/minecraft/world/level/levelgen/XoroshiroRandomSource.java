// Plain stand-in for the host's net.minecraft.world.level.levelgen.XoroshiroRandomSource.
package net.minecraft.world.level.levelgen;

import java.nio.charset.StandardCharsets;

import net.minecraft.util.RandomSource;

/** A xoroshiro128++ generator; a single seed is spread over the two state words with splitmix64. */
public class XoroshiroRandomSource implements RandomSource {
    private static final long GOLDEN = 0x9E3779B97F4A7C15L;

    private long lo;
    private long hi;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public XoroshiroRandomSource(long seed) {
        setSeed(seed);
    }

    public XoroshiroRandomSource(long lo, long hi) {
        this.lo = lo;
        this.hi = hi;
        if ((this.lo | this.hi) == 0) {
            this.lo = GOLDEN;
            this.hi = 0x6A09E667F3BCC909L;
        }
    }

    static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * The host spreads the seed over the two words another way, so a seed does not reproduce the
     * game's sequence here.
     */
    public void setSeed(long seed) {
        long s = seed ^ 0x6A09E667F3BCC909L;
        this.lo = mix(s + GOLDEN);
        this.hi = mix(s + 2 * GOLDEN);
        this.haveNextGaussian = false;
    }

    @Override
    public long nextLong() {
        long l = lo, h = hi;
        long result = Long.rotateLeft(l + h, 17) + l;
        h ^= l;
        lo = Long.rotateLeft(l, 49) ^ h ^ (h << 21);
        hi = Long.rotateLeft(h, 28);
        return result;
    }

    private int nextBits(int bits) {
        return (int) (nextLong() >>> (64 - bits));
    }

    @Override
    public int nextInt() {
        return (int) nextLong();
    }

    @Override
    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        long r = Integer.toUnsignedLong(nextInt()) * bound;
        long low = r & 0xFFFFFFFFL;
        if (low < bound) {
            long threshold = Integer.remainderUnsigned(~bound + 1, bound);
            while (low < threshold) {
                r = Integer.toUnsignedLong(nextInt()) * bound;
                low = r & 0xFFFFFFFFL;
            }
        }
        return (int) (r >> 32);
    }

    @Override
    public boolean nextBoolean() {
        return (nextLong() & 1L) != 0;
    }

    @Override
    public float nextFloat() {
        return nextBits(24) * 5.9604645E-8F;
    }

    @Override
    public double nextDouble() {
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    @Override
    public double nextGaussian() {
        if (haveNextGaussian) {
            haveNextGaussian = false;
            return nextGaussian;
        }
        double v1, v2, s;
        do {
            v1 = 2 * nextDouble() - 1;
            v2 = 2 * nextDouble() - 1;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double m = Math.sqrt(-2 * Math.log(s) / s);
        nextGaussian = v2 * m;
        haveNextGaussian = true;
        return v1 * m;
    }

    public PositionalRandomFactory forkPositional() {
        return new XoroshiroPositionalRandomFactory(nextLong(), nextLong());
    }

    public record XoroshiroPositionalRandomFactory(long seedLo, long seedHi) implements PositionalRandomFactory {
        @Override
        public RandomSource at(int x, int y, int z) {
            // Unlike the host, which seeds from its block-position seed function, this mixes the
            // coordinates itself, so per-position streams differ from the game's.
            long h = mix(x * 3129871L ^ z * 116129781L ^ (long) y * 0x2545F4914F6CDD1DL);
            return new XoroshiroRandomSource(h ^ seedLo, seedHi);
        }

        @Override
        public RandomSource fromHashOf(String name) {
            // The host seeds from an MD5 hash of the name; these two running hashes give different
            // streams for the same name.
            long h1 = 0xCBF29CE484222325L, h2 = 0x84222325CBF29CE4L;
            for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
                h1 = (h1 ^ (b & 0xFF)) * 0x100000001B3L;
                h2 = (h2 ^ (b & 0xFF)) * 0x100000001B3L + 0x1B3L;
            }
            return new XoroshiroRandomSource(mix(h1) ^ seedLo, mix(h2) ^ seedHi);
        }
    }
}
