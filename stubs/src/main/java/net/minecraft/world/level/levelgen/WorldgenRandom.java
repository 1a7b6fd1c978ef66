// Plain stand-in for the host's net.minecraft.world.level.levelgen.WorldgenRandom.
package net.minecraft.world.level.levelgen;

import java.util.function.LongFunction;

import net.minecraft.util.RandomSource;

/** A random source that can be re-seeded for a chunk or feature; draws come from the wrapped source. */
public class WorldgenRandom implements RandomSource {
    private RandomSource source;

    public WorldgenRandom(RandomSource source) {
        this.source = source;
    }

    public void setSeed(long seed) {
        // This builds a fresh source instead of re-seeding the wrapped one. Any source that is not
        // xoroshiro becomes a legacy one, unlike Minecraft, which re-seeds in place.
        source = source instanceof XoroshiroRandomSource ? new XoroshiroRandomSource(seed) : new LegacyRandomSource(seed);
    }

    /** Seeds from the world seed and a chunk, for structures spanning several chunks. */
    public void setLargeFeatureSeed(long seed, int chunkX, int chunkZ) {
        setSeed(seed);
        long a = nextLong();
        long b = nextLong();
        setSeed((long) chunkX * a ^ (long) chunkZ * b ^ seed);
    }

    /** Seeds from the world seed, a cell and a salt, for structure placement. */
    public void setLargeFeatureSeedWithSalt(long seed, int cellX, int cellZ, int salt) {
        setSeed((long) cellX * 0x4F9939F508L + (long) cellZ * 0x1EF1565BD5L + seed + salt);
    }

    @Override
    public int nextInt() {
        return source.nextInt();
    }

    @Override
    public int nextInt(int bound) {
        return source.nextInt(bound);
    }

    @Override
    public long nextLong() {
        return source.nextLong();
    }

    @Override
    public boolean nextBoolean() {
        return source.nextBoolean();
    }

    @Override
    public float nextFloat() {
        return source.nextFloat();
    }

    @Override
    public double nextDouble() {
        return source.nextDouble();
    }

    @Override
    public double nextGaussian() {
        return source.nextGaussian();
    }

    public enum Algorithm {
        LEGACY(LegacyRandomSource::new),
        XOROSHIRO(XoroshiroRandomSource::new);

        private final LongFunction<RandomSource> constructor;

        Algorithm(LongFunction<RandomSource> constructor) {
            this.constructor = constructor;
        }

        public RandomSource newInstance(long seed) {
            return constructor.apply(seed);
        }
    }
}
