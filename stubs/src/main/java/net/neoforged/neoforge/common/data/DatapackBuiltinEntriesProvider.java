// Plain stand-in for the host's net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;

/**
 * Builds the datapack registries from the bootstraps and writes each entry of the given mods to
 * data/<ns>/<registry path>/<path>.json.
 */
public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<RegistrySetBuilder.Built> built;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        this.built = registries.thenApply(builder::build);
        this.modIds = modIds;
    }

    /** The base registries with the built ones over them. */
    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() {
        return built.thenApply(b -> b);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CompletableFuture<?> run(CachedOutput cache) {
        return built.thenCompose(registries -> {
            cache.registries(registries);
            List<CompletableFuture<?>> saves = new ArrayList<>();
            registries.entries().forEach((registry, entries) -> {
                PackOutput.PathProvider paths = output.createRegistryElementsPathProvider(
                        (ResourceKey<? extends Registry<?>>) (ResourceKey<?>) registry);
                entries.forEach((key, value) -> {
                    if (modIds.contains(key.identifier().getNamespace())) {
                        saves.add(DataPaths.save(cache, DataPaths.encodeValue(value), paths.json(key.identifier())));
                    }
                });
            });
            return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
