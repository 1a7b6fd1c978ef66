// Plain stand-in for the host's net.minecraft.world.attribute.EnvironmentAttributeMap.
package net.minecraft.world.attribute;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class EnvironmentAttributeMap {
    public static final EnvironmentAttributeMap EMPTY = new EnvironmentAttributeMap(Map.of());

    private final Map<EnvironmentAttribute<?>, Object> values;

    private EnvironmentAttributeMap(Map<EnvironmentAttribute<?>, Object> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(EnvironmentAttribute<?> attribute) {
        return values.containsKey(attribute);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(EnvironmentAttribute<T> attribute) {
        return (T) values.get(attribute);
    }

    public Map<EnvironmentAttribute<?>, Object> values() {
        return values;
    }

    public static final class Builder {
        private final Map<EnvironmentAttribute<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(EnvironmentAttribute<T> attribute, T value) {
            values.put(attribute, value);
            return this;
        }

        public EnvironmentAttributeMap build() {
            return new EnvironmentAttributeMap(Map.copyOf(values));
        }
    }
}
