// Plain stand-in for the host's net.neoforged.neoforge.common.data.DataMapProvider.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/** Runs gather and writes each data map to data/<ns>/data_maps/<registry>/<path>.json. */
public abstract class DataMapProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<DataMapType<?, ?>, Builder<?, ?>> builders = new LinkedHashMap<>();

    protected DataMapProvider(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.pathProvider = packOutput.createPathProvider(PackOutput.Target.DATA_PACK, "data_maps");
        this.lookupProvider = lookupProvider;
    }

    protected abstract void gather(HolderLookup.Provider provider);

    @SuppressWarnings("unchecked")
    public <T, R> Builder<T, R> builder(DataMapType<R, T> type) {
        return (Builder<T, R>) builders.computeIfAbsent(type, t -> new Builder<>(type));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            gather(provider);
            List<CompletableFuture<?>> saves = new ArrayList<>();
            builders.forEach((type, builder) -> {
                String[] id = DataPaths.split(type.id());
                String path = id[0] + ":" + DataPaths.path(type.registryKey()) + "/" + id[1];
                saves.add(DataPaths.save(cache, builder.toJson(), pathProvider.json(path)));
            });
            return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Data Maps";
    }

    /** The values of one data map, by entry id ("ns:path" or "#tag"). */
    public static class Builder<T, R> {
        private final DataMapType<R, T> type;
        private final Map<String, JsonObject> values = new LinkedHashMap<>();

        public Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        public Builder<T, R> add(ResourceKey<R> key, T value, boolean replace) {
            return put(DataPaths.str(key.identifier()), value, replace);
        }

        public Builder<T, R> add(Holder<R> holder, T value, boolean replace) {
            ResourceKey<R> key = holder.unwrapKey().orElseThrow(() -> new IllegalArgumentException("Unregistered holder " + holder));
            return add(key, value, replace);
        }

        public Builder<T, R> add(TagKey<R> tag, T value, boolean replace) {
            return put("#" + DataPaths.tagId(tag), value, replace);
        }

        /**
         * Each entry holds only its encoded value and an optional replace flag. NeoForge's builder
         * can also attach load conditions and list removals, and this stub writes neither.
         */
        private Builder<T, R> put(String id, T value, boolean replace) {
            JsonObject entry = new JsonObject();
            entry.add("value", DataPaths.encode(type.codec(), value));
            if (replace) {
                entry.addProperty("replace", true);
            }
            values.put(id, entry);
            return this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            JsonObject map = new JsonObject();
            values.forEach(map::add);
            json.add("values", map);
            return json;
        }
    }
}
