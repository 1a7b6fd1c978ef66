// Plain stand-in for the host's net.neoforged.neoforge.registries.DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Names a registry entry; reading it before the entry is registered throws, as in the game. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    /**
     * Looks the entry up in the registry on every call, while NeoForge's holder binds once and
     * keeps that reference.
     */
    private Optional<Holder.Reference<R>> lookup() {
        Registry<R> registry = BuiltInRegistries.registry(ResourceKey.<R>createRegistryKey(key.registry()));
        return registry.get(key.identifier());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) lookup().orElseThrow(() -> new IllegalStateException("Trying to access unbound value: " + key)).value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean isBound() {
        return lookup().isPresent();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        return lookup().map(h -> h.is(tag)).orElse(false);
    }

    public Identifier getId() {
        return key.identifier();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DeferredHolder<?, ?> h && key.equals(h.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
