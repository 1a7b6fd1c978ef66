/*
 * Registers the mod's configured features during registry bootstrap. These are nine features with
 * no configuration, three ore features that match exact host blocks, and three single-block plant
 * features. After them, each content module registers its own. Keys come from ModFeatureKeys, and
 * bootstrap is the only entry point; none and patch only wrap FeatureUtils.register.
 */
package net.eltarix.upfall.worldgen;

import java.util.List;

import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFeatures;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;

/**
 * Configured features of the mod: trees and sky features, ores, and
 * single-block plant patches, plus whatever the content modules add.
 */
public final class ModConfiguredFeatures {

    private ModConfiguredFeatures() {}

    /**
     * These two reuse constants already declared in ModFeatureKeys, so both classes hold the same
     * key objects; the other keys are created here from a name.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> SKYREACH_TREE = ModFeatureKeys.SKYREACH_TREE;
    public static final ResourceKey<ConfiguredFeature<?, ?>> GILDROOT_TREE = ModFeatureKeys.GILDROOT_TREE;
    public static final ResourceKey<ConfiguredFeature<?, ?>> HANGING_GLOWVINE = ModFeatureKeys.key("hanging_glowvine");
    public static final ResourceKey<ConfiguredFeature<?, ?>> MISTGLOW_CRYSTAL = ModFeatureKeys.key("mistglow_crystal");
    public static final ResourceKey<ConfiguredFeature<?, ?>> SKY_STREAM = ModFeatureKeys.key("sky_stream");
    public static final ResourceKey<ConfiguredFeature<?, ?>> UPDRAFT_COLUMN = ModFeatureKeys.key("updraft_column");
    public static final ResourceKey<ConfiguredFeature<?, ?>> UPFALL_CASCADE = ModFeatureKeys.key("upfall_cascade");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DRIFTING_RUINS = ModFeatureKeys.key("drifting_ruins");
    public static final ResourceKey<ConfiguredFeature<?, ?>> INVERTED_OBSERVATORY = ModFeatureKeys.key("inverted_observatory");

    /** Ores. */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_NIMBUSITE = ModFeatureKeys.key("ore_nimbusite");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_LEVITITE = ModFeatureKeys.key("ore_levitite");

    /** Gilded duskslate replacing duskslate. */
    public static final ResourceKey<ConfiguredFeature<?, ?>> GILDED_VEIN = ModFeatureKeys.key("gilded_vein");

    /** Plant patches: gilded tuft, cloud fern, duskbloom. */
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_GILDED_TUFT = ModFeatureKeys.key("patch_gilded_tuft");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_CLOUD_FERN = ModFeatureKeys.key("patch_cloud_fern");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_DUSKBLOOM = ModFeatureKeys.key("patch_duskbloom");

    /**
     * Try counts per plant are 32 for gilded tuft and cloud fern and 24 for duskbloom, and they
     * can be read from anywhere in the worldgen package.
     */
    static final int GILDED_TUFT_TRIES = 32;

    static final int CLOUD_FERN_TRIES = 32;

    static final int DUSKBLOOM_TRIES = 24;

    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Each of these takes NoneFeatureConfiguration, so all of its behaviour lives in the
        // feature class from ModFeatures. The .get() calls need those features to be registered
        // already.
        none(context, SKYREACH_TREE, ModFeatures.SKYREACH_TREE.get());
        none(context, GILDROOT_TREE, ModFeatures.GILDROOT_TREE.get());
        none(context, HANGING_GLOWVINE, ModFeatures.HANGING_GLOWVINE.get());
        none(context, MISTGLOW_CRYSTAL, ModFeatures.MISTGLOW_CRYSTAL.get());
        none(context, SKY_STREAM, ModFeatures.SKY_STREAM.get());
        none(context, DRIFTING_RUINS, ModFeatures.DRIFTING_RUINS.get());
        none(context, INVERTED_OBSERVATORY, ModFeatures.INVERTED_OBSERVATORY.get());
        none(context, UPDRAFT_COLUMN, ModFeatures.UPDRAFT_COLUMN.get());
        none(context, UPFALL_CASCADE, ModFeatures.UPFALL_CASCADE.get());

        // Nimbusite replaces both pearlstone and duskslate; levitite and the gilded vein only duskslate.
        BlockMatchTest pearlstone = new BlockMatchTest(ModBlocks.PEARLSTONE.get());
        // BlockMatchTest checks the block only, so any state of pearlstone or duskslate matches.
        BlockMatchTest duskslate = new BlockMatchTest(ModBlocks.DUSKSLATE.get());

        // Vein size 7. Each target pairs a host block with the ore that replaces it, so nimbusite
        // in pearlstone and nimbusite in duskslate are different blocks.
        FeatureUtils.register(context, ORE_NIMBUSITE, Feature.ORE, new OreConfiguration(List.of(
                OreConfiguration.target(pearlstone, ModBlocks.NIMBUSITE_ORE.get().defaultBlockState()),
                OreConfiguration.target(duskslate, ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get().defaultBlockState())),
                7));
        // Vein size 4 with a 0.5 discard chance on air exposure: each ore block that would touch
        // air is skipped half the time.
        FeatureUtils.register(context, ORE_LEVITITE, Feature.ORE, new OreConfiguration(
                List.of(OreConfiguration.target(
                        duskslate, ModBlocks.LEVITITE_ORE.get().defaultBlockState())),
                4, 0.5f));

        // Vein size 26 with the two-argument constructor, so no blocks are discarded on air
        // exposure.
        FeatureUtils.register(context, GILDED_VEIN, Feature.ORE, new OreConfiguration(
                List.of(OreConfiguration.target(duskslate, ModBlocks.GILDED_DUSKSLATE.get().defaultBlockState())),
                26));

        // The try constants are passed along, but patch does not put them into the configuration.
        patch(context, PATCH_GILDED_TUFT, ModBlocks.GILDED_TUFT.get(), GILDED_TUFT_TRIES);
        patch(context, PATCH_CLOUD_FERN, ModBlocks.CLOUD_FERN.get(), CLOUD_FERN_TRIES);
        patch(context, PATCH_DUSKBLOOM, ModBlocks.DUSKBLOOM.get(), DUSKBLOOM_TRIES);

        // Modules register last, on the same context, after all of the base features.
        UpfallModules.forEachData(m -> m.configuredFeatures(context));
    }

    private static void none(BootstrapContext<ConfiguredFeature<?, ?>> context,
                             ResourceKey<ConfiguredFeature<?, ?>> key,
                             Feature<NoneFeatureConfiguration> feature) {
        // Every such feature shares the single empty configuration instance.
        FeatureUtils.register(context, key, feature, NoneFeatureConfiguration.INSTANCE);
    }

    /** A single-block feature placing {@code block}; {@code tries} is not used by the configuration. */
    private static void patch(BootstrapContext<ConfiguredFeature<?, ?>> context,
                              ResourceKey<ConfiguredFeature<?, ?>> key, Block block, int tries) {
        // SIMPLE_BLOCK places the block's default state at one position; tries is dropped here, so
        // any repeated attempts have to come from where the feature is placed.
        FeatureUtils.register(context, key, Feature.SIMPLE_BLOCK,
                new SimpleBlockConfiguration(BlockStateProvider.simple(block)));
    }
}
