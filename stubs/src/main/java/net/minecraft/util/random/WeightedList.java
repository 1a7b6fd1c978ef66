// Plain stand-in for the host's net.minecraft.util.random.WeightedList.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

/** Entries with integer weights; getRandom picks one in proportion to its weight. */
public final class WeightedList<E> {
    private final List<E> values;
    private final List<Integer> weights;
    private final int totalWeight;

    private WeightedList(List<E> values, List<Integer> weights) {
        this.values = List.copyOf(values);
        this.weights = List.copyOf(weights);
        // Sums with no overflow check; the host rejects weights totalling above Integer.MAX_VALUE.
        this.totalWeight = weights.stream().mapToInt(Integer::intValue).sum();
    }

    public static <E> WeightedList<E> of() {
        return new WeightedList<>(List.of(), List.of());
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int roll = random.nextInt(totalWeight);
        for (int i = 0; i < values.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return Optional.of(values.get(i));
        }
        return Optional.empty();
    }

    public static final class Builder<E> {
        private final List<E> values = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        /**
         * Accepts a negative weight; the host's weighted entries throw on one.
         */
        public Builder<E> add(E value, int weight) {
            values.add(value);
            weights.add(weight);
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(values, weights);
        }
    }
}
