// Plain stand-in for the host's net.minecraft.advancements.criterion.StatePropertiesPredicate.
package net.minecraft.advancements.criterion;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public record StatePropertiesPredicate(Map<String, String> properties) {
    public static class Builder {
        /**
         * A second value for one property name replaces the first here, while the public builder
         * keeps each as its own matcher.
         */
        private final Map<String, String> properties = new LinkedHashMap<>();

        public static Builder properties() {
            return new Builder();
        }

        public <T extends Comparable<T>> Builder hasProperty(Property<T> property, T value) {
            properties.put(property.getName(), property.getName(value));
            return this;
        }

        public Builder hasProperty(Property<Integer> property, int value) {
            properties.put(property.getName(), Integer.toString(value));
            return this;
        }

        public Builder hasProperty(Property<Boolean> property, boolean value) {
            properties.put(property.getName(), Boolean.toString(value));
            return this;
        }

        public StatePropertiesPredicate build() {
            return new StatePropertiesPredicate(Map.copyOf(properties));
        }
    }
}
