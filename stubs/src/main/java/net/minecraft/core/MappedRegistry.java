// Plain stand-in for the host's net.minecraft.core.MappedRegistry.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry backed by maps: id to holder (in registration order) and value to holder. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * There is no frozen state, so registration is accepted at any time. Minecraft's
     * MappedRegistry throws once it is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byId.containsKey(entryKey.identifier()) && byId.get(entryKey.identifier()).isBound()) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.identifier());
        }
        Holder.Reference<T> ref = byId.computeIfAbsent(entryKey.identifier(), id -> new Holder.Reference<>(entryKey, null));
        ref.bindValue(value);
        byValue.put(value, ref);
        return ref;
    }

    /** Takes in a holder (and a tag set) made elsewhere, as the entry of that key; an unbound one counts once bound. */
    void adopt(Holder.Reference<T> reference) {
        byId.put(reference.key().identifier(), reference);
        if (reference.isBound()) byValue.put(reference.value(), reference);
    }

    void adoptTag(HolderSet.Named<T> set) {
        tags.put(set.key(), set);
    }

    /** Sets the members of a tag (replacing any earlier contents). */
    public void bindTag(TagKey<T> tag, List<Holder<T>> members) {
        tags.computeIfAbsent(tag, HolderSet.Named::new).bind(members);
        // Holders only ever gain tags, so a member dropped when a tag is bound again still keeps
        // that tag. Minecraft rebinds each holder's whole tag set.
        for (Holder<T> h : members) if (h instanceof Holder.Reference<T> r) r.bindTag(tag);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null || !ref.isBound() ? null : ref.value();
    }

    @Override
    public T getValue(ResourceKey<T> entryKey) {
        return getValue(entryKey.identifier());
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id)).filter(Holder.Reference::isBound);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return get(entryKey.identifier());
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.of(tags.computeIfAbsent(tag, HolderSet.Named::new));
    }

    @Override
    public boolean containsKey(Identifier id) {
        return get(id).isPresent();
    }

    @Override
    public Set<Identifier> keySet() {
        return byId.entrySet().stream().filter(e -> e.getValue().isBound()).map(Map.Entry::getKey)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return listElements().map(r -> (Map.Entry<ResourceKey<T>, T>) new AbstractMap.SimpleImmutableEntry<>(r.key(), r.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream().filter(Holder.Reference::isBound);
    }

    @Override
    public Stream<T> stream() {
        return listElements().map(Holder.Reference::value);
    }

    @Override
    public int size() {
        return (int) listElements().count();
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
