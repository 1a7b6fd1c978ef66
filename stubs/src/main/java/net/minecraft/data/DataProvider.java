// Plain stand-in for the host's net.minecraft.data.DataProvider.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        return DataPaths.save(output, json, path);
    }

    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        // The registries argument is ignored here; the game encodes through registry-aware ops
        // built from it.
        return saveStable(output, codec, value, path);
    }

    static <T> CompletableFuture<?> saveStable(CachedOutput output, Codec<T> codec, T value, Path path) {
        output.value(path, value);
        JsonElement json;
        try {
            json = DataPaths.encode(codec, value);
        } catch (RuntimeException e) {
            json = new JsonPrimitive(String.valueOf(value));
        }
        return DataPaths.save(output, json, path);
    }

    @FunctionalInterface
    interface Factory<T extends DataProvider> {
        T create(PackOutput output);
    }
}
