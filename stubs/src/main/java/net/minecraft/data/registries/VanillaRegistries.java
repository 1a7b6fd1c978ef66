// Plain stand-in for the host's net.minecraft.data.registries.VanillaRegistries.
package net.minecraft.data.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * The registries a data run starts from: the built-in ones, and for each datapack registry the
 * host's own entries, which the stand-in does not carry: any key or tag asked for is taken as present.
 */
public final class VanillaRegistries {
    public static HolderLookup.Provider createLookup() {
        return new HolderLookup.Provider() {
            @Override
            public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                Optional<? extends HolderLookup.RegistryLookup<T>> builtIn = RegistryAccess.BUILT_IN.lookup(key);
                if (builtIn.isPresent()) return builtIn;
                Map<ResourceKey<T>, Holder.Reference<T>> references = new HashMap<>();
                Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();
                return Optional.of(new HolderLookup.RegistryLookup<T>() {
                    public ResourceKey<? extends Registry<? extends T>> key() { return key; }
                    // Lists nothing, unlike the host, whose lookup lists the vanilla entries of
                    // each datapack registry.
                    public Stream<Holder.Reference<T>> listElements() { return Stream.empty(); }
                    public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
                        return Optional.of(references.computeIfAbsent(entry, k -> new Holder.Reference<>(k, null)));
                    }
                    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                        return Optional.of(tags.computeIfAbsent(tag, HolderSet.Named::new));
                    }
                });
            }
        };
    }

    private VanillaRegistries() {
    }
}
