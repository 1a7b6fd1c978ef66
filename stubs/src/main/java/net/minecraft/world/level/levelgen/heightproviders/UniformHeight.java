// Plain stand-in for the host's net.minecraft.world.level.levelgen.heightproviders.UniformHeight.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;

/** A y drawn uniformly between two anchors, both inclusive. */
public class UniformHeight extends HeightProvider {
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformHeight of(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new UniformHeight(minInclusive, maxInclusive);
    }

    @Override
    public int sample(RandomSource random, int minY, int height) {
        int lo = minInclusive.resolveY(minY, height);
        int hi = maxInclusive.resolveY(minY, height);
        // An empty range gives lo here, as in the game, but without the error the game logs.
        return hi < lo ? lo : lo + random.nextInt(hi - lo + 1);
    }
}
