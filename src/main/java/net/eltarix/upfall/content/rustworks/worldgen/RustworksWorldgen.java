/*
 * Assembles the Rustworks worldgen data for its custom surface features, kairite ore and ironbark
 * trees, then hands off to RustworksFloraWorldgen at the end of each of its three methods.
 * configuredFeatures binds the feature types and keys from RustworksFeatures to configurations.
 * placedFeatures gives each configured key a chain of placement modifiers. biomeFeatures files the
 * placed keys under decoration steps for the Rustworks biome. The placed step resolves configured
 * keys through a registry lookup, so every key it uses must have been registered by
 * configuredFeatures first.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.placement.SurfaceScanPlacement;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;

/**
 * Wires the Rustworks surface features, ore and ironbark trees into the world: configured/placed
 * features and the per-biome placement table. The flora is contributed by {@link RustworksFloraWorldgen}.
 */
public final class RustworksWorldgen {

    private RustworksWorldgen() {
    }

    /**
     * Separate copy of the scan window in RustworksFloraWorldgen. The kairite height range also
     * takes its bottom from MIN_Y.
     */
    private static final int MIN_Y = 64;
    private static final int MAX_Y = 300;

    /**
     * Single-biome set given to the sink with every placed feature in biomeFeatures.
     */
    private static final Set<ResourceKey<Biome>> RUSTWORKS = Set.of(ModBiomes.RUSTWORKS);

    public static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Custom features take no settings. Their get() calls need the feature register already
        // bound.
        FeatureUtils.register(context, RustworksFeatures.Configured.PLUNGING_PIPE,
                RustworksFeatures.PLUNGING_PIPE.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.GIANT_VALVE,
                RustworksFeatures.GIANT_VALVE.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.COG_CLUSTER,
                RustworksFeatures.COG_CLUSTER.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.LEAKING_PIPE,
                RustworksFeatures.LEAKING_PIPE.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.EXHAUST_VENT,
                RustworksFeatures.EXHAUST_VENT.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.STALLED_AUTOMATON,
                RustworksFeatures.STALLED_AUTOMATON.get(), NoneFeatureConfiguration.INSTANCE);
        // Kairite uses the vanilla ore feature: veins of size 5 that replace only rustslate,
        // matched by exact block.
        FeatureUtils.register(context, RustworksFeatures.Configured.ORE_KAIRITE, Feature.ORE,
                new OreConfiguration(List.of(OreConfiguration.target(
                        new BlockMatchTest(RustworksBlocks.RUSTSLATE.get()),
                        RustworksBlocks.KAIRITE_ORE.get().defaultBlockState())), 5));
        FeatureUtils.register(context, RustworksFeatures.Configured.IRONBARK_TREE,
                RustworksFeatures.IRONBARK_TREE.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, RustworksFeatures.Configured.IRONBARK_TREE_LARGE,
                RustworksFeatures.IRONBARK_TREE_LARGE.get(), NoneFeatureConfiguration.INSTANCE);
        // The grove uses the regular ironbark tree; the clustering comes from its placement.
        FeatureUtils.register(context, RustworksFeatures.Configured.IRONBARK_GROVE,
                RustworksFeatures.IRONBARK_TREE.get(), NoneFeatureConfiguration.INSTANCE);
        // Flora configured features go into the same bootstrap context, so they end up in the same
        // generated data.
        RustworksFloraWorldgen.configuredFeatures(context);
    }

    public static void placedFeatures(BootstrapContext<PlacedFeature> context) {
        // Every placed feature below resolves its configured key through this lookup.
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);

        // Surface features sit on oxide turf found by a floor scan between MIN_Y and MAX_Y.
        BlockPredicate onTurf = BlockPredicate.matchesBlocks(RustworksBlocks.OXIDE_TURF.get());

        // Plunging pipe: a 1 in 5 chance per chunk, then one random column, a scan for turf, and a
        // biome check at the spot found.
        register(context, configured, RustworksFeatures.Placed.PLUNGING_PIPE,
                RustworksFeatures.Configured.PLUNGING_PIPE, RarityFilter.onAverageOnceEvery(5),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());
        // Same chain at 1 in 7 chunks.
        register(context, configured, RustworksFeatures.Placed.GIANT_VALVE,
                RustworksFeatures.Configured.GIANT_VALVE, RarityFilter.onAverageOnceEvery(7),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());
        // Same chain at 1 in 5 chunks.
        register(context, configured, RustworksFeatures.Placed.COG_CLUSTER,
                RustworksFeatures.Configured.COG_CLUSTER, RarityFilter.onAverageOnceEvery(5),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());

        // Scatter: leaking pipe, exhaust vent (every chunk) and stalled automaton (very rare).
        register(context, configured, RustworksFeatures.Placed.LEAKING_PIPE,
                RustworksFeatures.Configured.LEAKING_PIPE, RarityFilter.onAverageOnceEvery(3),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());
        // With no rarity filter, the vent gets one attempt in every chunk. It still fails where
        // the column has no turf in range or the biome doesn't list it.
        register(context, configured, RustworksFeatures.Placed.EXHAUST_VENT,
                RustworksFeatures.Configured.EXHAUST_VENT,
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());
        // At 1 in 120, roughly one chunk in 120 gets an attempt.
        register(context, configured, RustworksFeatures.Placed.STALLED_AUTOMATON,
                RustworksFeatures.Configured.STALLED_AUTOMATON, RarityFilter.onAverageOnceEvery(120),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());

        // Kairite: eight veins per chunk in rustslate, between y 74 and 240.
        register(context, configured, RustworksFeatures.Placed.ORE_KAIRITE,
                RustworksFeatures.Configured.ORE_KAIRITE,
                CountPlacement.of(8),
                InSquarePlacement.spread(),
                HeightRangePlacement.uniform(VerticalAnchor.absolute(MIN_Y + 10), VerticalAnchor.absolute(240)),
                BiomeFilter.biome());

        // Ironbark: groves of up to six trees around one spot, solitary trees and rarer large trees.
        register(context, configured, RustworksFeatures.Placed.IRONBARK_GROVE,
                RustworksFeatures.Configured.IRONBARK_GROVE, RarityFilter.onAverageOnceEvery(8),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome(),
                CountPlacement.of(6), RandomOffsetPlacement.ofTriangle(5, 2));
        // The grove above fans its 6 copies out by up to 5 blocks sideways and 2 vertically after
        // the scan and biome filter, so those checks aren't repeated for each tree. A solitary
        // tree is a single attempt at the scanned spot in 1 of 3 chunks.
        register(context, configured, RustworksFeatures.Placed.IRONBARK_SOLITARY,
                RustworksFeatures.Configured.IRONBARK_TREE, RarityFilter.onAverageOnceEvery(3),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());
        // Large trees use their own feature at 1 in 14 chunks.
        register(context, configured, RustworksFeatures.Placed.IRONBARK_LARGE,
                RustworksFeatures.Configured.IRONBARK_TREE_LARGE, RarityFilter.onAverageOnceEvery(14),
                InSquarePlacement.spread(), SurfaceScanPlacement.floor(onTurf, MIN_Y, MAX_Y), BiomeFilter.biome());

        // Flora placed features are registered last; they need the flora configured keys added in
        // configuredFeatures.
        RustworksFloraWorldgen.placedFeatures(context);
    }

    /**
     * Pipes, valve, cogs, automaton and vent go into the surface-structures step, the ore into the
     * ore step, and the trees into vegetal decoration. The flora is added last through its own
     * class.
     */
    public static void biomeFeatures(DataContribution.BiomeFeatureSink sink) {
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.PLUNGING_PIPE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.GIANT_VALVE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.LEAKING_PIPE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.COG_CLUSTER, RUSTWORKS);
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.STALLED_AUTOMATON, RUSTWORKS);
        sink.add(GenerationStep.Decoration.SURFACE_STRUCTURES, RustworksFeatures.Placed.EXHAUST_VENT, RUSTWORKS);
        // Kairite's placement draws 8 heights per chunk, evenly spread from 74 (MIN_Y + 10) to
        // 240, with no surface scan.
        sink.add(GenerationStep.Decoration.UNDERGROUND_ORES, RustworksFeatures.Placed.ORE_KAIRITE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, RustworksFeatures.Placed.IRONBARK_LARGE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, RustworksFeatures.Placed.IRONBARK_GROVE, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, RustworksFeatures.Placed.IRONBARK_SOLITARY, RUSTWORKS);
        RustworksFloraWorldgen.biomeFeatures(sink);
    }

    /**
     * Same helper as in RustworksFloraWorldgen: modifiers run in the order given, getOrThrow
     * throws on a configured key it can't find, and List.of rejects null modifiers.
     */
    private static void register(BootstrapContext<PlacedFeature> context,
                                 HolderGetter<ConfiguredFeature<?, ?>> configured,
                                 ResourceKey<PlacedFeature> key,
                                 ResourceKey<ConfiguredFeature<?, ?>> feature,
                                 PlacementModifier... modifiers) {
        PlacementUtils.register(context, key, configured.getOrThrow(feature), new ArrayList<>(List.of(modifiers)));
    }
}
