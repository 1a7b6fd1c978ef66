// Plain stand-in for the host's net.minecraft.world.level.levelgen.LegacyRandomSource.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A 48-bit linear congruential generator. */
public class LegacyRandomSource implements RandomSource {
    private long seed;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public LegacyRandomSource(long seed) {
        setSeed(seed);
    }

    public void setSeed(long seed) {
        this.seed = (seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL;
        this.haveNextGaussian = false;
    }

    protected int next(int bits) {
        seed = seed * 0x5DEECE66DL + 0xBL & 0xFFFFFFFFFFFFL;
        return (int) (seed >> (48 - bits));
    }

    @Override
    public int nextInt() {
        return next(32);
    }

    @Override
    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & bound - 1) == 0) return (int) ((long) bound * next(31) >> 31);
        int bits, val;
        do {
            bits = next(31);
            val = bits % bound;
        } while (bits - val + (bound - 1) < 0);
        return val;
    }

    @Override
    public long nextLong() {
        return ((long) next(32) << 32) + next(32);
    }

    @Override
    public boolean nextBoolean() {
        return next(1) != 0;
    }

    @Override
    public float nextFloat() {
        return next(24) * 5.9604645E-8F;
    }

    @Override
    public double nextDouble() {
        return (((long) next(26) << 27) + next(27)) * 0x1.0p-53;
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
        // forkPositional gives a Xoroshiro-based positional factory seeded from nextLong(), unlike
        // the game's LegacyRandomSource, which forks a legacy positional factory, so positional
        // randoms from a legacy source differ from the game's.
        return new XoroshiroRandomSource(nextLong()).forkPositional();
    }
}
