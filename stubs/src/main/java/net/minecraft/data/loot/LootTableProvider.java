// Plain stand-in for the host's net.minecraft.data.loot.LootTableProvider.
package net.minecraft.data.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.LootTable;

/** Runs each sub-provider and writes one file per table under data/<ns>/loot_table/. */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables,
                             List<SubProviderEntry> subProviders, CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createRegistryElementsPathProvider(Registries.LOOT_TABLE);
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            Set<ResourceKey<LootTable>> seen = new HashSet<>();
            List<CompletableFuture<?>> saves = new ArrayList<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(lookup).generate((key, builder) -> {
                    if (!seen.add(key)) {
                        throw new IllegalStateException("Duplicate loot table " + key.identifier());
                    }
                    // The real provider also gives each table a random sequence named after its
                    // key, then validates all tables against their parameter sets and references
                    // and fails the run on any problem; here the parameter set is only recorded
                    // and nothing is validated.
                    LootTable table = builder.setParamSet(entry.paramSet()).build();
                    saves.add(DataProvider.saveStable(cache, LootTable.DIRECT_CODEC, table, pathProvider.json(key.identifier())));
                });
            }
            for (ResourceKey<LootTable> required : requiredTables) {
                if (!seen.contains(required)) {
                    throw new IllegalStateException("Missing built-in table: " + required.identifier());
                }
            }
            return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    /** A sub-provider made from the registries, and the parameter set its tables are checked against. */
    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, ContextKeySet paramSet) {
    }
}
