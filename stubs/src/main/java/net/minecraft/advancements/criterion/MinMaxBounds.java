// Plain stand-in for the host's net.minecraft.advancements.criterion.MinMaxBounds.
package net.minecraft.advancements.criterion;

public class MinMaxBounds {
    public static class Ints {
    }
}
