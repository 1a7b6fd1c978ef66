// Plain stand-in for the host's net.minecraft.data.CachedOutput.
package net.minecraft.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.common.hash.HashCode;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

/** Writes each file as handed in and remembers what it wrote. */
public class CachedOutput {
    private final List<Path> written = Collections.synchronizedList(new ArrayList<>());

    /**
     * The game's CachedOutput is an interface with only the hashed writeIfNeeded; this overload is
     * the stub's own.
     */
    public void writeIfNeeded(Path path, byte[] data) {
        try {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            written.add(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the file (its hash is not kept: the stand-in writes every file). */
    public void writeIfNeeded(Path path, byte[] data, HashCode hash) throws IOException {
        writeIfNeeded(path, data);
    }

    /** A built value (a loot table...) saved with its codec, handed over beside its file (the server's in-memory data pack keeps it). */
    public void value(Path path, Object value) {
    }

    /** A built recipe object, handed over beside its file. */
    public void recipe(ResourceKey<Recipe<?>> key, Recipe<?> recipe) {
    }

    /** A recipe a builder handed over as JSON ("ns:path" id), beside its file. */
    public void recipe(String id, JsonObject recipe) {
    }

    /** A tags provider's tags ("ns:path" id to its "ns:path" and "#ns:path" values), handed over beside their files. */
    public void tags(ResourceKey<? extends Registry<?>> registry, Map<String, List<String>> tags) {
    }

    /** The datapack registries the bootstraps built, handed over beside their files. */
    public void registries(RegistrySetBuilder.Built registries) {
    }

    public List<Path> written() {
        return List.copyOf(written);
    }
}
