/*
 * Bundles the GatherDataEvent with a registry lookup future so that contributions can build and
 * register data providers without touching the event directly. add and addClient both forward to
 * the event's addProvider and return the same provider, which allows call chaining. lootTables and
 * advancements only build providers wrapped in Named, and the caller must still pass them to add.
 * tags, by contrast, registers its provider immediately. That provider defers the caller's body
 * until the provider's own addTags runs, then feeds it a TagSink backed by the provider's tag
 * builders.
 */
package net.eltarix.upfall.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementProvider;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.tags.KeyTagProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Helpers for registering data providers from {@link DataContribution#addProviders}.
 */
public final class DataGenContext {

    private final GatherDataEvent event;
    private final DataGenerator generator;
    /**
     * Every provider built here receives this same future, so they all resolve registries from one
     * lookup.
     */
    private final CompletableFuture<HolderLookup.Provider> registries;

    public DataGenContext(GatherDataEvent event, CompletableFuture<HolderLookup.Provider> registries) {
        this.event = event;
        this.generator = event.getGenerator();
        this.registries = registries;
    }

    /** The generator's pack output. */
    public PackOutput output() {
        return generator.getPackOutput();
    }

    /** Registry lookups for providers. */
    public CompletableFuture<HolderLookup.Provider> registries() {
        return registries;
    }

    /** Adds a provider to the run. */
    public <T extends DataProvider> T add(T provider) {
        return event.addProvider(provider);
    }

    /** Adds a client-side provider; registered the same way as {@link #add}. */
    public <T extends DataProvider> T addClient(T provider) {
        return event.addProvider(provider);
    }

    /** A named loot-table provider. */
    public DataProvider lootTables(String name, List<LootTableProvider.SubProviderEntry> subs) {
        // Passing an empty required-tables set means the provider demands no particular loot
        // table. The Named wrapper replaces the provider's default name with the caller's.
        return new Named(name, new LootTableProvider(output(), Set.of(), subs, registries));
    }

    /** A named advancement provider. */
    public DataProvider advancements(String name, List<AdvancementSubProvider> subs) {
        return new Named(name, new AdvancementProvider(output(), registries, subs));
    }

    /**
     * Adds a tag provider for {@code registry} whose tags are filled in by
     * {@code body}.
     */
    public <T> void tags(ResourceKey<? extends Registry<T>> registry, String name,
                         Consumer<TagSink<T>> body) {
        add(new KeyTags<>(output(), registry, registries, name, body));
    }

    private static final class KeyTags<T> extends KeyTagProvider<T> {

        private final String name;
        private final Consumer<TagSink<T>> body;

        KeyTags(PackOutput output, ResourceKey<? extends Registry<T>> registry,
                CompletableFuture<HolderLookup.Provider> registries, String name,
                Consumer<TagSink<T>> body) {
            // The fixed string fills KeyTagProvider's mod id argument, so every tag provider built
            // through tags uses it.
            super(output, registry, registries, "upfall");
            this.name = name;
            this.body = body;
        }

        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // body runs only when the data run calls addTags, not when tags is called. Each put or
            // putTag goes through tag(), which reuses one builder per TagKey, so repeated calls
            // for a tag accumulate entries.
            body.accept(new TagSink<>() {
                @Override
                public void put(TagKey<T> tag, ResourceKey<T> element) {
                    KeyTags.this.tag(tag).add(element);
                }

                @Override
                public void putTag(TagKey<T> tag, TagKey<T> included) {
                    KeyTags.this.tag(tag).addTag(included);
                }
            });
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * Forwards run to the delegate unchanged, so only getName differs from the wrapped provider.
     */
    private record Named(String name, DataProvider delegate) implements DataProvider {

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            return delegate.run(cache);
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
