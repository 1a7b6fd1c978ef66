/*
 * Builds the worldgen data for the Rustworks flora. Three custom feature types are registered
 * through the FEATURES deferred register. configuredFeatures binds them, plus a vanilla
 * simple-block feature that draws rivetgrass, to configured-feature keys. placedFeatures attaches
 * placement chains to those keys, and biomeFeatures adds the placed keys to the Rustworks biome's
 * vegetal decoration step. configuredFeatures reads the deferred holders, so the register must be
 * bound first, and placedFeatures looks up the keys that configuredFeatures registered.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.eltarix.upfall.Upfall;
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
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Wiring for the Rustworks flora (verdigris moss and bloom, rivetgrass, wirevine): registers the flora
 * feature types, supplies their configured/placed features and feeds them to the Rustworks biome via
 * the shared {@link DataContribution.BiomeFeatureSink}.
 */
public final class RustworksFloraWorldgen {

    private RustworksFloraWorldgen() {
    }

    /**
     * The feature types exist only after this register is attached to the mod event bus, and
     * calling get() on the holders below before that fails.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "upfall");

    public static final DeferredHolder<Feature<?>, VerdigrisMossFeature> VERDIGRIS_MOSS =
            FEATURES.register("verdigris_moss", VerdigrisMossFeature::new);
    public static final DeferredHolder<Feature<?>, VerdigrisBloomFeature> VERDIGRIS_BLOOM =
            FEATURES.register("verdigris_bloom", VerdigrisBloomFeature::new);
    public static final DeferredHolder<Feature<?>, WirevineFeature> WIREVINE =
            FEATURES.register("wirevine", WirevineFeature::new);

    /**
     * Configured and placed keys share names such as verdigris_moss_patch but live in different
     * registries, so they don't clash.
     */
    private static final ResourceKey<ConfiguredFeature<?, ?>> MOSS_CONFIGURED = configured("verdigris_moss_patch");
    private static final ResourceKey<ConfiguredFeature<?, ?>> BLOOM_CONFIGURED = configured("verdigris_bloom_patch");
    private static final ResourceKey<ConfiguredFeature<?, ?>> RIVETGRASS_CONFIGURED = configured("rivetgrass_patch");
    private static final ResourceKey<ConfiguredFeature<?, ?>> WIREVINE_CONFIGURED = configured("wirevine_hanging");

    private static final ResourceKey<PlacedFeature> MOSS_PLACED = placed("verdigris_moss_patch");
    private static final ResourceKey<PlacedFeature> BLOOM_PLACED = placed("verdigris_bloom_patch");
    private static final ResourceKey<PlacedFeature> RIVETGRASS_PLACED = placed("rivetgrass_patch");
    private static final ResourceKey<PlacedFeature> WIREVINE_PLACED = placed("wirevine_hanging");

    /**
     * Vertical window given to every surface scan in this file. It is a separate copy of the
     * bounds in RustworksWorldgen, so changing one leaves the other as it is.
     */
    private static final int MIN_Y = 64;
    private static final int MAX_Y = 300;

    /**
     * Single-biome set given to the sink with every placed feature below.
     */
    private static final Set<ResourceKey<Biome>> RUSTWORKS = Set.of(ModBiomes.RUSTWORKS);

    public static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // The custom features take no settings, so each uses NoneFeatureConfiguration.INSTANCE.
        FeatureUtils.register(context, MOSS_CONFIGURED, VERDIGRIS_MOSS.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, BLOOM_CONFIGURED, VERDIGRIS_BLOOM.get(), NoneFeatureConfiguration.INSTANCE);
        FeatureUtils.register(context, WIREVINE_CONFIGURED, WIREVINE.get(), NoneFeatureConfiguration.INSTANCE);

        BlockState tall = RustworksBlocks.TALL_RIVETGRASS.get().defaultBlockState();
        BlockState shortGrass = RustworksBlocks.RIVETGRASS.get().defaultBlockState();
        // Rivetgrass reuses the vanilla simple-block feature with a weighted state: of every 7
        // draws, on average 5 give short rivetgrass and 2 give tall.
        FeatureUtils.register(context, RIVETGRASS_CONFIGURED, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                new WeightedStateProvider(WeightedList.<BlockState>builder().add(shortGrass, 5).add(tall, 2).build())));
    }

    public static void placedFeatures(BootstrapContext<PlacedFeature> context) {
        // Placed features refer to configured ones through this lookup, so every key used below
        // must have been registered by configuredFeatures in the same data run.
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);

        // Rivetgrass and bloom need turf or soil. Moss also accepts the two plating blocks, so it
        // can grow on metal floors.
        BlockPredicate ground = BlockPredicate.matchesBlocks(
                RustworksBlocks.OXIDE_TURF.get(), RustworksBlocks.RUSTSOIL.get());
        BlockPredicate mossGround = BlockPredicate.matchesBlocks(
                RustworksBlocks.OXIDE_TURF.get(), RustworksBlocks.RUSTSOIL.get(),
                RustworksBlocks.RUSTY_PLATING.get(), RustworksBlocks.COG_PLATING.get());
        // Wirevine matches a wider block set than the floor predicates, including pipes and
        // bricks.
        BlockPredicate ceiling = BlockPredicate.matchesBlocks(
                RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.RUSTSOIL.get(),
                RustworksBlocks.RUSTY_PLATING.get(), RustworksBlocks.COG_PLATING.get(),
                RustworksBlocks.RUSTY_PIPE.get(), RustworksBlocks.LEAKING_PIPE.get(),
                RustworksBlocks.RUSTSLATE_BRICKS.get());

        // Moss takes 3 random columns per chunk. Each column is scanned for a matching floor, and
        // the spot is dropped if its biome doesn't carry the feature.
        register(context, configured, MOSS_PLACED, MOSS_CONFIGURED,
                CountPlacement.of(3), InSquarePlacement.spread(), SurfaceScanPlacement.floor(mossGround, MIN_Y, MAX_Y), BiomeFilter.biome());
        // Rivetgrass is placed in two stages. First, 4 scanned patch centres must pass the biome
        // filter. Then each centre is copied 40 times with a triangular offset of up to 7 blocks
        // sideways and 3 up or down, and only copies that land in plain air survive. That is up to
        // 160 attempts per chunk; for example, a centre at y 100 can give blades from y 97 to 103.
        // The offset copies don't repeat the biome check or the ground scan.
        register(context, configured, RIVETGRASS_PLACED, RIVETGRASS_CONFIGURED,
                CountPlacement.of(4), InSquarePlacement.spread(), SurfaceScanPlacement.floor(ground, MIN_Y, MAX_Y), BiomeFilter.biome(),
                CountPlacement.of(40), RandomOffsetPlacement.ofTriangle(7, 3),
                BlockPredicateFilter.forPredicate(BlockPredicate.matchesBlocks(Blocks.AIR)));
        // Bloom uses the same chain as moss, but with the narrower turf-or-soil ground.
        register(context, configured, BLOOM_PLACED, BLOOM_CONFIGURED,
                CountPlacement.of(3), InSquarePlacement.spread(), SurfaceScanPlacement.floor(ground, MIN_Y, MAX_Y), BiomeFilter.biome());
        // Wirevine hangs from ceilings of rustslate, rustsoil, plating, pipes and bricks.
        register(context, configured, WIREVINE_PLACED, WIREVINE_CONFIGURED,
                CountPlacement.of(5), InSquarePlacement.spread(), SurfaceScanPlacement.ceiling(ceiling, MIN_Y, MAX_Y), BiomeFilter.biome());
    }

    /**
     * All four flora placements go into the vegetal decoration step for the Rustworks biome, in
     * the order of these calls.
     */
    public static void biomeFeatures(DataContribution.BiomeFeatureSink sink) {
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, MOSS_PLACED, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, RIVETGRASS_PLACED, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, BLOOM_PLACED, RUSTWORKS);
        sink.add(GenerationStep.Decoration.VEGETAL_DECORATION, WIREVINE_PLACED, RUSTWORKS);
    }

    private static ResourceKey<ConfiguredFeature<?, ?>> configured(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, Upfall.id(name));
    }

    private static ResourceKey<PlacedFeature> placed(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Upfall.id(name));
    }

    /**
     * Resolves the configured key and registers the placed feature with its modifiers in the order
     * given, which is the order they run. getOrThrow throws if the key can't be found, and List.of
     * throws on a null modifier.
     */
    private static void register(BootstrapContext<PlacedFeature> context,
                                 HolderGetter<ConfiguredFeature<?, ?>> configured,
                                 ResourceKey<PlacedFeature> key,
                                 ResourceKey<ConfiguredFeature<?, ?>> feature,
                                 PlacementModifier... modifiers) {
        PlacementUtils.register(context, key, configured.getOrThrow(feature), new ArrayList<>(List.of(modifiers)));
    }
}
