// Plain stand-in for the host's net.minecraft.advancements.criterion.DataComponentMatchers.
package net.minecraft.advancements.criterion;

public class DataComponentMatchers {
    public static class Builder {
    }
}
