// Plain stand-in for the host's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

/** How the offset inside a spacing cell is drawn: uniform, or the mean of two draws. */
public enum RandomSpreadType {
    LINEAR,
    TRIANGULAR;

    /** An offset in [0, limit). */
    public int evaluate(RandomSource random, int limit) {
        return switch (this) {
            case LINEAR -> random.nextInt(limit);
            case TRIANGULAR -> (random.nextInt(limit) + random.nextInt(limit)) / 2;
        };
    }
}
