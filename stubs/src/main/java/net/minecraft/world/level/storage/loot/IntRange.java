// Plain stand-in for the host's net.minecraft.world.level.storage.loot.IntRange.
package net.minecraft.world.level.storage.loot;

/** An inclusive integer range; either end may be open (null). */
public record IntRange(Integer min, Integer max) {
    public static IntRange exact(int value) {
        return new IntRange(value, value);
    }

    public static IntRange range(int min, int max) {
        return new IntRange(min, max);
    }

    public static IntRange lowerBound(int min) {
        return new IntRange(min, null);
    }

    public static IntRange upperBound(int max) {
        return new IntRange(null, max);
    }

    public int clamp(int value) {
        if (min != null && value < min) value = min;
        if (max != null && value > max) value = max;
        return value;
    }

    public boolean test(int value) {
        return (min == null || value >= min) && (max == null || value <= max);
    }
}
