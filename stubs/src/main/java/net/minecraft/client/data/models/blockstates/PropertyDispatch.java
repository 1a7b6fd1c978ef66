// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.PropertyDispatch.
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A value (models, or a change to models) for each combination of some properties' values, keyed
 * by the selector "name=value,name=value". A dispatch must cover every combination.
 */
public abstract class PropertyDispatch<V> {
    private final List<Property<?>> properties;
    private final Map<String, V> values = new LinkedHashMap<>();

    PropertyDispatch(List<Property<?>> properties) {
        this.properties = properties;
    }

    public List<Property<?>> getDefinedProperties() {
        return properties;
    }

    /** Selector to value, checked complete. */
    public Map<String, V> getEntries() {
        List<String> all = new ArrayList<>();
        all.add("");
        for (Property<?> property : properties) {
            List<String> next = new ArrayList<>();
            for (String prefix : all) {
                for (String name : valueNames(property)) {
                    next.add(join(prefix, property.getName() + "=" + name));
                }
            }
            all = next;
        }
        for (String selector : all) {
            if (!values.containsKey(selector)) {
                throw new IllegalStateException("Missing definition for properties: " + selector);
            }
        }
        return new LinkedHashMap<>(values);
    }

    static String join(String a, String b) {
        return a.isEmpty() ? b : b.isEmpty() ? a : a + "," + b;
    }

    private static <T extends Comparable<T>> List<String> valueNames(Property<T> property) {
        List<String> names = new ArrayList<>();
        for (T value : property.getPossibleValues()) {
            names.add(property.getName(value));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    static <T extends Comparable<T>> String name(Property<T> property, Object value) {
        return property.getName() + "=" + property.getName((T) value);
    }

    void put(V value, Object... keys) {
        String selector = "";
        for (int i = 0; i < keys.length; i++) {
            selector = join(selector, name(properties.get(i), keys[i]));
        }
        if (values.putIfAbsent(selector, value) != null) {
            throw new IllegalStateException("Value " + selector + " is already defined");
        }
    }

    /**
     * This stub offers dispatches over at most three properties, and modify over at most two; the
     * game's PropertyDispatch also has forms for four and five properties.
     */
    public static <T1 extends Comparable<T1>> C1<MultiVariant, T1> initial(Property<T1> p1) {
        return new C1<>(p1);
    }

    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>> C2<MultiVariant, T1, T2> initial(Property<T1> p1, Property<T2> p2) {
        return new C2<>(p1, p2);
    }

    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> C3<MultiVariant, T1, T2, T3> initial(
            Property<T1> p1, Property<T2> p2, Property<T3> p3) {
        return new C3<>(p1, p2, p3);
    }

    public static <T1 extends Comparable<T1>> C1<VariantMutator, T1> modify(Property<T1> p1) {
        return new C1<>(p1);
    }

    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>> C2<VariantMutator, T1, T2> modify(Property<T1> p1, Property<T2> p2) {
        return new C2<>(p1, p2);
    }

    public static class C1<V, T1 extends Comparable<T1>> extends PropertyDispatch<V> {
        private final Property<T1> p1;

        C1(Property<T1> p1) {
            super(List.of(p1));
            this.p1 = p1;
        }

        public C1<V, T1> select(T1 v1, V value) {
            put(value, v1);
            return this;
        }

        public PropertyDispatch<V> generate(Function<T1, V> function) {
            for (T1 v1 : p1.getPossibleValues()) {
                select(v1, function.apply(v1));
            }
            return this;
        }
    }

    public static class C2<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>> extends PropertyDispatch<V> {
        private final Property<T1> p1;
        private final Property<T2> p2;

        C2(Property<T1> p1, Property<T2> p2) {
            super(List.of(p1, p2));
            this.p1 = p1;
            this.p2 = p2;
        }

        public C2<V, T1, T2> select(T1 v1, T2 v2, V value) {
            put(value, v1, v2);
            return this;
        }

        public PropertyDispatch<V> generate(BiFunction<T1, T2, V> function) {
            for (T1 v1 : p1.getPossibleValues()) {
                for (T2 v2 : p2.getPossibleValues()) {
                    select(v1, v2, function.apply(v1, v2));
                }
            }
            return this;
        }
    }

    public static class C3<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> extends PropertyDispatch<V> {
        private final Property<T1> p1;
        private final Property<T2> p2;
        private final Property<T3> p3;

        C3(Property<T1> p1, Property<T2> p2, Property<T3> p3) {
            super(List.of(p1, p2, p3));
            this.p1 = p1;
            this.p2 = p2;
            this.p3 = p3;
        }

        public C3<V, T1, T2, T3> select(T1 v1, T2 v2, T3 v3, V value) {
            put(value, v1, v2, v3);
            return this;
        }

        public PropertyDispatch<V> generate(TriFunction<T1, T2, T3, V> function) {
            for (T1 v1 : p1.getPossibleValues()) {
                for (T2 v2 : p2.getPossibleValues()) {
                    for (T3 v3 : p3.getPossibleValues()) {
                        select(v1, v2, v3, function.apply(v1, v2, v3));
                    }
                }
            }
            return this;
        }
    }

    @FunctionalInterface
    public interface TriFunction<A, B, C, R> {
        R apply(A a, B b, C c);
    }
}
