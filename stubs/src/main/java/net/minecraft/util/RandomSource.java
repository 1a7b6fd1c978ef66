// Plain stand-in for the host's net.minecraft.util.RandomSource.
package net.minecraft.util;

/** A seeded random source; {@link #create(long)} gives a deterministic one (a 48-bit LCG). */
public interface RandomSource {
    static RandomSource create() {
        // Seeds only from nanoTime; the host also mixes in a changing counter so each new source
        // differs.
        return create(System.nanoTime() ^ 0x5DEECE66DL);
    }

    static RandomSource create(long seed) {
        return new RandomSource() {
            private long state = (seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL;

            private int next(int bits) {
                state = state * 0x5DEECE66DL + 0xBL & 0xFFFFFFFFFFFFL;
                return (int) (state >> 48 - bits);
            }

            private double nextNextGaussian;
            private boolean haveNextNextGaussian;

            @Override
            public int nextInt() { return next(32); }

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
            public long nextLong() { return ((long) next(32) << 32) + next(32); }
            @Override
            public boolean nextBoolean() { return next(1) != 0; }
            @Override
            public float nextFloat() { return next(24) * 5.9604645E-8F; }
            @Override
            public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }

            @Override
            public double nextGaussian() {
                if (haveNextNextGaussian) {
                    haveNextNextGaussian = false;
                    return nextNextGaussian;
                }
                double v1, v2, s;
                do {
                    v1 = 2 * nextDouble() - 1;
                    v2 = 2 * nextDouble() - 1;
                    s = v1 * v1 + v2 * v2;
                } while (s >= 1 || s == 0);
                double m = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
                nextNextGaussian = v2 * m;
                haveNextNextGaussian = true;
                return v1 * m;
            }
        };
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    /**
     * Forks a Xoroshiro factory here; the host's seeded legacy source forks a legacy positional
     * factory from one nextLong.
     */
    default net.minecraft.world.level.levelgen.PositionalRandomFactory forkPositional() {
        return new net.minecraft.world.level.levelgen.XoroshiroRandomSource(nextLong(), nextLong()).forkPositional();
    }
}
