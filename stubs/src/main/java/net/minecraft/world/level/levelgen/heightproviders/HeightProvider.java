// Plain stand-in for the host's net.minecraft.world.level.levelgen.heightproviders.HeightProvider.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;

public abstract class HeightProvider {
    /** A y level inside the range starting at {@code minY} with {@code height} levels. */
    public abstract int sample(RandomSource random, int minY, int height);
}
