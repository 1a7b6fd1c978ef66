// Plain stand-in for the host's net.minecraft.core.Holder.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(Identifier id) {
        return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() { return true; }
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        @Override
        public boolean is(TagKey<T> tag) { return false; }
    }

    /** A holder naming a registry entry; its value is bound when the entry is registered. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override
        public boolean isBound() { return value != null; }

        public void bindValue(T value) {
            this.value = value;
        }

        /** Adds this entry to a tag (the host fills tags when it loads them). */
        public void bindTag(TagKey<T> tag) {
            // Tags only accumulate here. Minecraft's Reference replaces its whole tag set whenever
            // its tags are bound.
            tags.add(tag);
        }

        /**
         * Returns the live, mutable set, whereas Minecraft's Holder.tags() gives a stream.
         */
        public Set<TagKey<T>> tags() {
            return tags;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
