/*
 * Registers the mod's data generators with a DataGenContext in one pass. Language providers are
 * added as client assets. Loot tables, advancements, test structures, data maps, each content
 * module's own providers and structure tags are added as server data.
 */
package net.eltarix.upfall.datagen;

import java.util.List;

import net.eltarix.upfall.content.UpfallModules;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Wires the mod's data generators into the {@link DataGenContext}.
 */
final class UpfallDataProviders {
    /**
     * Only the static register method is used, so instances are never created.
     */
    private UpfallDataProviders() {
    }

    static void register(final DataGenContext ctx) {
        // Client assets.
        ctx.addClient(new ModLanguageProvider(ctx.output()));
        // The French language provider is registered next to the default one and shares the same
        // pack output.
        ctx.addClient(new ModFrenchLanguageProvider(ctx.output()));

        // Server data.
        ctx.add(ctx.lootTables("Loot Tables", List.of(
            new LootTableProvider.SubProviderEntry(ModBlockLootProvider::new, LootContextParamSets.BLOCK),
            new LootTableProvider.SubProviderEntry(ModChestLootProvider::new, LootContextParamSets.CHEST)
        )));
        // A single generator makes up the advancements provider, registered under the given
        // display name.
        ctx.add(ctx.advancements("Advancements", List.of(new ModAdvancementGenerator())));
        ctx.add(new ModTestStructureProvider(ctx.output()));
        // The data map provider also receives the registry lookup from the context, unlike the
        // output-only providers above.
        ctx.add(new ModDataMapProvider(ctx.output(), ctx.registries()));

        // Each module registers its own providers.
        UpfallModules.forEachData(data -> data.addProviders(ctx));

        // -- mod-owned tags ----------------------------------------------------------
        ctx.tags(Registries.STRUCTURE, "Tags for minecraft:worldgen/structure mod id upfall",
            ModTagProviders::structures);
    }
}
