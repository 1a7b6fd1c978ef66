// Plain stand-in for the host's net.minecraft.data.tags.TagsProvider.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Runs addTags against plain builders and writes one file per tag under data/<ns>/tags/<registry>/. */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    /** Tag id ("ns:path") to its values. */
    protected final Map<String, List<String>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contents = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.pathProvider = output.createRegistryTagsPathProvider(registryKey);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    static String idOf(TagKey<?> tag) {
        return DataPaths.tagId(tag);
    }

    protected List<String> getOrCreateRawBuilder(TagKey<T> tag) {
        return builders.computeIfAbsent(idOf(tag), k -> new ArrayList<>());
    }

    protected <E> TagAppender<E, T> appender(TagKey<T> tag, Function<E, String> idOf) {
        return new TagAppender<>(getOrCreateRawBuilder(tag), idOf);
    }

    /** Runs after addTags, before the tags are written. */
    protected void finishTags() {
    }

    /** The values of a tag this provider filled, once it has run. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contents;
    }

    protected CompletableFuture<HolderLookup.Provider> createContentsProvider() {
        return lookupProvider;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // The host checks every required entry of each tag against the registries and fails the
        // run when one is missing; this stub checks no entry and writes whatever ids were added.
        return createContentsProvider().thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            finishTags();
            Map<String, List<String>> done = new LinkedHashMap<>();
            builders.forEach((k, v) -> done.put(k, List.copyOf(v)));
            contents.complete(tag -> Optional.ofNullable(done.get(idOf(tag))));
            cache.tags(registryKey, done);
            List<CompletableFuture<?>> saves = new ArrayList<>();
            done.forEach((id, values) -> {
                JsonObject json = new JsonObject();
                JsonArray array = new JsonArray();
                values.forEach(array::add);
                json.add("values", array);
                saves.add(DataPaths.save(cache, json, pathProvider.json(id)));
            });
            return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Tags for " + DataPaths.str(DataPaths.id(registryKey)) + " mod id " + modId;
    }

    /** The values written for a tag ("ns:path" and "#ns:path" strings). */
    @FunctionalInterface
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<String>>> {
    }
}
