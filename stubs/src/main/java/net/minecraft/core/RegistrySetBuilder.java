// Plain stand-in for the host's net.minecraft.core.RegistrySetBuilder.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Datapack registries made by running bootstraps: each registry's entries, by key, in the order
 * registered. A lookup of an entry not (yet) registered gives a reference bound when it is.
 */
public class RegistrySetBuilder {
    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Stub<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }

    private final List<Stub<?>> stubs = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        stubs.add(new Stub<>(key, bootstrap));
        return this;
    }

    public List<ResourceKey<? extends Registry<?>>> getEntryKeys() {
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        stubs.forEach(stub -> keys.add(stub.key()));
        return keys;
    }

    /** Runs every bootstrap over the base lookups and gives the registries they filled (plus the base ones). */
    public Built build(HolderLookup.Provider base) {
        Built built = new Built(base);
        for (Stub<?> stub : stubs) {
            run(built, stub);
        }
        built.checkBound();
        return built;
    }

    private static <T> void run(Built built, Stub<T> stub) {
        Lookup<T> lookup = built.own(stub.key());
        stub.bootstrap().run(new BootstrapContext<T>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                return lookup.register(key, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return built.getter(registry);
            }
        });
    }

    /** The registries built: those the bootstraps filled, over the base provider. */
    public static final class Built implements HolderLookup.Provider {
        private final HolderLookup.Provider base;
        private final Map<ResourceKey<?>, Lookup<?>> lookups = new LinkedHashMap<>();

        Built(HolderLookup.Provider base) {
            this.base = base;
        }

        @SuppressWarnings("unchecked")
        <T> Lookup<T> own(ResourceKey<? extends Registry<? extends T>> key) {
            return (Lookup<T>) lookups.computeIfAbsent(key, k -> new Lookup<>(key));
        }

        @SuppressWarnings("unchecked")
        <S> HolderGetter<S> getter(ResourceKey<? extends Registry<? extends S>> key) {
            if (!lookups.containsKey(key) && base != null) {
                Optional<? extends HolderLookup.RegistryLookup<S>> existing = base.lookup(key);
                if (existing.isPresent()) {
                    return existing.get();
                }
            }
            return own(key);
        }

        /** Each registry the bootstraps filled, with its entries in order. */
        public Map<ResourceKey<?>, Map<ResourceKey<?>, Object>> entries() {
            Map<ResourceKey<?>, Map<ResourceKey<?>, Object>> result = new LinkedHashMap<>();
            lookups.forEach((key, lookup) -> {
                Map<ResourceKey<?>, Object> values = new LinkedHashMap<>();
                lookup.listElements().forEach(ref -> values.put(ref.key(), ref.value()));
                if (!values.isEmpty()) {
                    result.put(key, values);
                }
            });
            return result;
        }

        /** Each registry the bootstraps filled, as a registry of the same holders and tag sets. */
        public List<Registry<?>> registries() {
            List<Registry<?>> registries = new ArrayList<>();
            lookups.values().forEach(lookup -> registries.add(lookup.toRegistry()));
            return registries;
        }

        void checkBound() {
            lookups.values().forEach(Lookup::checkBound);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            Lookup<?> own = lookups.get(key);
            if (own != null) {
                return Optional.of((HolderLookup.RegistryLookup<T>) own);
            }
            return base == null ? Optional.empty() : base.lookup(key);
        }
    }

    static final class Lookup<T> implements HolderLookup.RegistryLookup<T> {
        private final ResourceKey<? extends Registry<? extends T>> key;
        private final Map<ResourceKey<T>, Holder.Reference<T>> references = new LinkedHashMap<>();
        private final Map<ResourceKey<T>, Boolean> registered = new LinkedHashMap<>();
        private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

        Lookup(ResourceKey<? extends Registry<? extends T>> key) {
            this.key = key;
        }

        Holder.Reference<T> register(ResourceKey<T> entry, T value) {
            // Throws at once on a second registration of a key. Minecraft's builder collects that
            // error and throws after the bootstraps have run.
            if (registered.put(entry, Boolean.TRUE) != null) {
                throw new IllegalStateException("Duplicate registration for " + entry);
            }
            Holder.Reference<T> reference = references.get(entry);
            if (reference == null) {
                reference = new Holder.Reference<>(entry, value);
                references.put(entry, reference);
            } else {
                reference.bindValue(value);
            }
            return reference;
        }

        @SuppressWarnings("unchecked")
        MappedRegistry<T> toRegistry() {
            MappedRegistry<T> registry = new MappedRegistry<>((ResourceKey<? extends Registry<T>>) key);
            references.values().forEach(registry::adopt);
            tags.values().forEach(registry::adoptTag);
            return registry;
        }

        void checkBound() {
            for (ResourceKey<T> entry : references.keySet()) {
                if (!registered.containsKey(entry)) {
                    throw new IllegalStateException("Unbound values in registry " + key.identifier() + ": " + entry.identifier());
                }
            }
        }

        @Override
        public ResourceKey<? extends Registry<? extends T>> key() {
            return key;
        }

        @Override
        public Stream<Holder.Reference<T>> listElements() {
            return references.entrySet().stream().filter(e -> registered.containsKey(e.getKey())).map(Map.Entry::getValue);
        }

        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
            return Optional.of(references.computeIfAbsent(entry, k -> new Holder.Reference<>(k, null)));
        }

        @Override
        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return Optional.of(tags.computeIfAbsent(tag, HolderSet.Named::new));
        }
    }
}
