package net.eltarix.upfall.datagen;

import java.util.Set;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/**
 * A unit of data generation: hooks through which a feature contributes
 * providers, bootstrap entries, tags and localized text.
 *
 * <p>Implement the hooks you need; defaults contribute nothing.
 */
public interface DataContribution {

    /** The do-nothing contribution. */
    DataContribution NONE = new DataContribution() {};

    /** English strings. */
    default void lang(ModLanguageProvider lang) {
    }

    /** French strings. */
    default void langFr(ModFrenchLanguageProvider lang) {
    }

    /** Blockstates and their block models. */
    default void blockStates(ModBlockStateProvider states) {
    }

    /** Item models. */
    default void itemModels(ModItemModelProvider models) {
    }

    /** Block loot tables. */
    default void blockLoot(ModBlockLootProvider loot) {
    }

    /** Recipes. */
    default void recipes(RecipeContext recipes) {
    }

    /** Block tags. */
    default void blockTags(ModTagProviders.Blocks tags) {
    }

    /** Item tags. */
    default void itemTags(ModTagProviders.Items tags) {
    }

    /** Sound definitions. */
    default void sounds(ModSoundProvider sounds) {
    }

    /** Particle definitions. */
    default void particles(ModParticleProvider particles) {
    }

    /** Data maps. */
    default void dataMaps(ModDataMapProvider dataMaps) {
    }

    /** {@code worldgen/configured_feature}. */
    default void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> ctx) {
    }

    /** {@code worldgen/placed_feature}. */
    default void placedFeatures(BootstrapContext<PlacedFeature> ctx) {
    }

    /** Adds placed features to biomes at a decoration step. */
    default void biomeFeatures(BiomeFeatureSink features) {
    }

    /** {@code worldgen/biome}: spawn entries. */
    default void biomeSpawns(ResourceKey<Biome> biome, MobSpawnSettings.Builder spawns) {
    }

    /** {@code worldgen/structure}. */
    default void structures(BootstrapContext<Structure> ctx) {
    }

    /** {@code worldgen/structure_set}. */
    default void structureSets(BootstrapContext<StructureSet> ctx) {
    }

    /** {@code enchantment}. */
    default void enchantments(BootstrapContext<Enchantment> ctx) {
    }

    /** {@code damage_type}. */
    default void damageTypes(BootstrapContext<DamageType> ctx) {
    }

    /** {@code worldgen/configured_carver}. */
    default void configuredCarvers(BootstrapContext<ConfiguredWorldCarver<?>> ctx) {
    }

    /** {@code worldgen/biome}: carver entries. */
    default void biomeCarvers(ResourceKey<Biome> biome, BiomeGenerationSettings.Builder generation) {
    }

    /** Registers additional data providers. */
    default void addProviders(DataGenContext ctx) {
    }

    /**
     * Feature placement sink for {@link #biomeFeatures(BiomeFeatureSink)}:
     * receives a placed feature with its decoration step and target biomes.
     */
    @FunctionalInterface
    interface BiomeFeatureSink {

        /**
         * The target set lists every biome that receives this feature at this step.
         */
        void add(GenerationStep.Decoration stage,
                 ResourceKey<PlacedFeature> feature,
                 Set<ResourceKey<Biome>> targets);
    }
}
