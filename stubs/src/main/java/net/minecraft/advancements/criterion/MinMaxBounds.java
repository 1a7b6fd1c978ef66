// Plain stand-in for the host's net.minecraft.advancements.criterion.MinMaxBounds.
package net.minecraft.advancements.criterion;

import java.util.Optional;

public interface MinMaxBounds<T extends Number> {
    Optional<T> min();

    Optional<T> max();

    record Ints(Optional<Integer> min, Optional<Integer> max) implements MinMaxBounds<Integer> {
        public static final Ints ANY = new Ints(Optional.empty(), Optional.empty());

        public static Ints exactly(int value) {
            return new Ints(Optional.of(value), Optional.of(value));
        }

        public static Ints between(int min, int max) {
            return new Ints(Optional.of(min), Optional.of(max));
        }

        public static Ints atLeast(int min) {
            return new Ints(Optional.of(min), Optional.empty());
        }

        public static Ints atMost(int max) {
            return new Ints(Optional.empty(), Optional.of(max));
        }

        public boolean matches(int value) {
            return min.map(m -> value >= m).orElse(true) && max.map(m -> value <= m).orElse(true);
        }

        public boolean isAny() {
            return min.isEmpty() && max.isEmpty();
        }
    }
}
