// Plain stand-in for the host's net.minecraft.world.level.storage.loot.IntRange.
package net.minecraft.world.level.storage.loot;

/** An inclusive integer range; either end may be open (null). */
public record IntRange(Integer min, Integer max) {
    public static IntRange range(int min, int max) {
        return new IntRange(min, max);
    }

    /**
     * Fixed integer bounds in this stub; the game's bounds are number providers, read against a
     * loot context.
     */
    public int clamp(int value) {
        if (min != null && value < min) value = min;
        if (max != null && value > max) value = max;
        return value;
    }
}
