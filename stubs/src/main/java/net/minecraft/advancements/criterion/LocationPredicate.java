// Plain stand-in for the host's net.minecraft.advancements.criterion.LocationPredicate.
package net.minecraft.advancements.criterion;

public class LocationPredicate {
    public static class Builder {
    }
}
