/*
 * Adds the mod's placed features to one biome's generation settings. A fixed table pairs each
 * feature with a decoration step and the biomes that receive it. addFeatures walks the table in
 * order and adds each row whose biome set holds the given biome. It then applies the same test to
 * the step, feature and biome triples reported by each content module.
 */
package net.eltarix.upfall.worldgen;

import java.util.List;
import java.util.Set;

import net.eltarix.upfall.content.UpfallModules;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Attaches decoration features to biomes, listed in generation step order.
 */
public final class UpfallBiomeFeatures {

    private UpfallBiomeFeatures() {}

    /**
     * One table row: the step the feature is added to, the placed feature, and the biomes that
     * receive it.
     */
    private record Entry(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature, Set<ResourceKey<Biome>> biomes) {}

    /**
     * Set.copyOf drops duplicate keys and rejects null elements.
     */
    private static final Set<ResourceKey<Biome>> ALL = Set.copyOf(ModBiomes.ALL);
    /**
     * Set.of throws on duplicate elements, so a biome may appear only once in this set and in each
     * literal set below.
     */
    private static final Set<ResourceKey<Biome>> ISLANDS =
            Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.HANGING_ROOTS, ModBiomes.GILDED_RIDGE);

    /**
     * Rows are grouped by step, and every biome reads this one list, so features shared by two
     * biomes reach both builders in the same relative order. Each plain feature and its dense or
     * sparse variant have disjoint biome sets. For example, a Gilded Ridge key gets
     * DRIFTING_RUINS, GILDED_VEIN, ORE_LEVITITE, UPFALL_CASCADE, GLOWVINES, SKYREACH_TREES_SPARSE,
     * PATCH_GILDED_TUFT_DENSE, PATCH_DUSKBLOOM and UPDRAFT_FROM_ISLANDS from explicit sets, plus
     * whatever ALL contributes.
     */
    private static final List<Entry> ORDER = List.of(
            new Entry(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.SKY_STREAM,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO)),
            new Entry(GenerationStep.Decoration.SURFACE_STRUCTURES, ModPlacedFeatures.DRIFTING_RUINS,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.GILDED_RIDGE, ModBiomes.MISTSEA)),
            new Entry(GenerationStep.Decoration.SURFACE_STRUCTURES, ModPlacedFeatures.INVERTED_OBSERVATORY,
                    Set.of(ModBiomes.HANGING_ROOTS)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_NIMBUSITE, ALL),
            new Entry(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.GILDED_VEIN,
                    Set.of(ModBiomes.GILDED_RIDGE)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_ORES, ModPlacedFeatures.ORE_LEVITITE, Set.of(ModBiomes.GILDED_RIDGE)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_DECORATION, ModPlacedFeatures.MISTGLOW_CRYSTAL, ALL),
            new Entry(GenerationStep.Decoration.UNDERGROUND_DECORATION, ModPlacedFeatures.UPFALL_CASCADE,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.GILDED_RIDGE)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_DECORATION, ModPlacedFeatures.UPFALL_CASCADE_DENSE,
                    Set.of(ModBiomes.HANGING_ROOTS)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_DECORATION, ModPlacedFeatures.GLOWVINES,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.GILDED_RIDGE, ModBiomes.MISTSEA)),
            new Entry(GenerationStep.Decoration.UNDERGROUND_DECORATION, ModPlacedFeatures.GLOWVINES_DENSE,
                    Set.of(ModBiomes.HANGING_ROOTS)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.SKYREACH_TREES,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.SKYREACH_TREES_SPARSE,
                    Set.of(ModBiomes.MISTSEA, ModBiomes.HANGING_ROOTS, ModBiomes.GILDED_RIDGE)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.GILDROOT_TREES,
                    Set.of(ModBiomes.HANGING_ROOTS)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GILDED_TUFT,
                    Set.of(ModBiomes.DRIFTING_ARCHIPELAGO, ModBiomes.MISTSEA, ModBiomes.HANGING_ROOTS)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_GILDED_TUFT_DENSE,
                    Set.of(ModBiomes.GILDED_RIDGE)),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_CLOUD_FERN, ALL),
            new Entry(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.PATCH_DUSKBLOOM, ISLANDS),
            new Entry(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, ModPlacedFeatures.UPDRAFT_FROM_CLOUDS, ALL),
            new Entry(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, ModPlacedFeatures.UPDRAFT_FROM_ISLANDS, ISLANDS));

    /**
     * Changes only builder. A biome that is in no set gets only the features that modules name for
     * it.
     */
    public static void addFeatures(BiomeGenerationSettings.Builder builder, ResourceKey<Biome> biome) {
        for (Entry entry : ORDER) {
            if (entry.biomes().contains(biome)) builder.addFeature(entry.step(), entry.feature());
        }
        // Features contributed by content modules, added to the biomes they name.
        UpfallModules.forEachData(data -> data.biomeFeatures((step, feature, biomes) -> {
            // Module triples pass the same membership test as table rows. They are added after
            // every table row, so a module feature follows the table features of its step.
            if (biomes.contains(biome)) builder.addFeature(step, feature);
        }));
    }
}
