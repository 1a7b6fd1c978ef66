// Plain stand-in for the host's net.minecraft.data.advancements.AdvancementProvider.
package net.minecraft.data.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Runs each sub-provider and writes one file per advancement under data/<ns>/advancement/. */
public class AdvancementProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final List<AdvancementSubProvider> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               List<AdvancementSubProvider> subProviders) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            Set<String> seen = new HashSet<>();
            List<CompletableFuture<?>> saves = new ArrayList<>();
            for (AdvancementSubProvider sub : subProviders) {
                sub.generate(lookup, holder -> {
                    String id = DataPaths.str(holder.id());
                    if (!seen.add(id)) {
                        throw new IllegalStateException("Duplicate advancement " + id);
                    }
                    // Written as plain JSON by shape through the helper, where the game saves each
                    // advancement with its codec and the registries.
                    saves.add(DataPaths.save(cache, DataPaths.advancement(holder), pathProvider.json(id)));
                });
            }
            return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Advancements";
    }
}
