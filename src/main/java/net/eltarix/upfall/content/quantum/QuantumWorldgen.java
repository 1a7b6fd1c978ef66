/*
 * Puts the gas caves and the Shifting Vault into world generation and datagen. CARVERS and
 * FEATURES create the GasCaveCarver and GasCaveFeature types. The bootstrap methods wrap those
 * types into keyed data entries: carver, then configured feature, then placed feature, then
 * structure, then structure set. Each later entry resolves an earlier one through a lookup, so its
 * key must already be registered. biomeCarvers attaches the carver to a biome's generation
 * settings. addProviders emits the chest loot tables and fills the biome tag that limits where the
 * vault may start.
 */
package net.eltarix.upfall.content.quantum;

import java.util.List;
import java.util.Set;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.quantum.cave.GasCaveCarver;
import net.eltarix.upfall.content.quantum.cave.GasCaveFeature;
import net.eltarix.upfall.content.quantum.vault.ConfiguredSpreadPlacement;
import net.eltarix.upfall.content.quantum.vault.ShiftingVaultStructure;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarverDebugSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * <strong>Quantum worldgen.</strong>
 *
 * <p>Wires the gas-cave {@link WorldCarver carver} and prop {@link Feature},
 * the Shifting Vault {@link Structure} and its {@link StructureSet structure
 * set}, and the matching datagen providers (loot tables and biome tags).</p>
 */
public final class QuantumWorldgen {

    /**
     * Only static members and bootstrap hooks live here, so no instances are made.
     */
    private QuantumWorldgen() {}

    /* ─── Registry handles ─── */

    public static final DeferredRegister<WorldCarver<?>> CARVERS =
            DeferredRegister.create(Registries.CARVER, "upfall");
    /**
     * Both deferred registers must be bound and fired before the bootstrap methods call get() on
     * their holders, because get() needs the registered entry.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "upfall");

    /**
     * The registry name "gas_caves" sits in the carver registry, separate from the
     * configured-carver key of the same path below.
     */
    public static final DeferredHolder<WorldCarver<?>, GasCaveCarver> GAS_CAVE_CARVER =
            CARVERS.register("gas_caves", GasCaveCarver::new);
    /** Feature placing the props of the gas-cave networks. */
    public static final DeferredHolder<Feature<?>, GasCaveFeature> GAS_CAVE_FEATURE =
            FEATURES.register("gas_cave_props", GasCaveFeature::new);

    /* ─── Configured carvers ─── */

    /**
     * Configured gas-cave carver. Where gas is actually placed is decided by
     * the network — see {@link GasCaveCarver}.
     */
    public static final ResourceKey<ConfiguredWorldCarver<?>> GAS_CAVES = ResourceKey.create(
            Registries.CONFIGURED_CARVER, Upfall.id("gas_caves"));

    /** Configured implementation for gas cave props. */
    public static final ResourceKey<ConfiguredFeature<?, ?>> GAS_CAVE_PROPS = ResourceKey.create(
            Registries.CONFIGURED_FEATURE, Upfall.id("gas_cave_props"));
    /**
     * Shares the path "gas_cave_props" with GAS_CAVE_PROPS, but lives in the placed-feature
     * registry, so the two keys do not clash.
     */
    public static final ResourceKey<PlacedFeature> GAS_CAVE_PROPS_PLACED = ResourceKey.create(
            Registries.PLACED_FEATURE, Upfall.id("gas_cave_props"));

    /**
     * Probability 1.0 combined with GasCaveCarver.isStartChunk always returning true makes the
     * carver run for every source chunk. Its carve() ignores the height and scale fields and fills
     * only the network's cells. Of the settings here, it uses only the replaceable block set,
     * through canReplaceBlock.
     */
    static void configuredCarvers(BootstrapContext<ConfiguredWorldCarver<?>> ctx) {
        ctx.register(GAS_CAVES, GAS_CAVE_CARVER.get().configured(new CarverConfiguration(
                1.0F,                       // carver probability
                ConstantHeight.of(VerticalAnchor.absolute(128)), // carve height
                ConstantFloat.of(1.0F),     // vertical scale
                VerticalAnchor.bottom(),    // lava level — bottom, i.e. effectively none
                CarverDebugSettings.DEFAULT,
                ctx.lookup(Registries.BLOCK).getOrThrow(ModTags.Blocks.GAS_CAVE_REPLACEABLE))));
    }

    static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> ctx) {
        // FeatureConfiguration.NONE matches the NoneFeatureConfiguration codec that GasCaveFeature
        // declares.
        ctx.register(GAS_CAVE_PROPS, new ConfiguredFeature<>(GAS_CAVE_FEATURE.get(), FeatureConfiguration.NONE));
    }

    /**
     * The only modifier is BiomeFilter, so there is no count or rarity roll. Placement is dropped
     * wherever the origin's biome does not list this placed feature in its generation settings.
     */
    static void placedFeatures(BootstrapContext<PlacedFeature> ctx) {
        // Runs once per chunk; GasCaveFeature decides the prop positions from the networks.
        ctx.register(GAS_CAVE_PROPS_PLACED, new PlacedFeature(
                ctx.lookup(Registries.CONFIGURED_FEATURE).getOrThrow(GAS_CAVE_PROPS),
                List.of(BiomeFilter.biome())));
    }

    /* ─── Worldgen entries ─── */

    static void structures(BootstrapContext<Structure> ctx) {
        // The vault may only start in biomes of the HAS_SHIFTING_VAULT tag, which addProviders
        // fills with four biomes. It generates in the underground-structures step, and
        // TerrainAdjustment.NONE leaves the surrounding terrain unshaped around it.
        ctx.register(QuantumStructures.SHIFTING_VAULT, new ShiftingVaultStructure(
                new Structure.StructureSettings.Builder(
                        ctx.lookup(Registries.BIOME).getOrThrow(QuantumStructures.HAS_SHIFTING_VAULT))
                        .generationStep(GenerationStep.Decoration.UNDERGROUND_STRUCTURES)
                        .terrainAdapation(TerrainAdjustment.NONE)
                        .build()));
    }

    static void structureSets(BootstrapContext<StructureSet> ctx) {
        // Resolves the structure registered by structures(), so SHIFTING_VAULT must exist in the
        // lookup. The placement object decides which chunks attempt a vault start.
        ctx.register(QuantumStructures.SHIFTING_VAULT_SET, new StructureSet(
                ctx.lookup(Registries.STRUCTURE).getOrThrow(QuantumStructures.SHIFTING_VAULT),
                new ConfiguredSpreadPlacement(1210202614)));
    }

    /** Biomes that receive the gas-cave carver. */
    static final Set<ResourceKey<Biome>> CAVE_BIOMES = Set.copyOf(ModBiomes.ALL);

    /** Decoration step in which the gas-cave props are placed. */
    static final GenerationStep.Decoration PROPS_STEP =
            GenerationStep.Decoration.UNDERGROUND_DECORATION;

    /**
     * Adds the configured carver by key to whichever builder is passed in; the biome argument is
     * not consulted.
     */
    static void biomeCarvers(ResourceKey<Biome> biome, BiomeGenerationSettings.Builder gen) {
        gen.addCarver(GAS_CAVES);
    }

    /* ─── Datagen hook ─── */

    static void addProviders(DataGenContext ctx) {
        // A single sub-provider, QuantumLoot, generates tables validated against the chest
        // loot-context parameters.
        ctx.add(ctx.lootTables("Quantum loot tables",
                List.of(new LootTableProvider.SubProviderEntry(
                        QuantumLoot::new, LootContextParamSets.CHEST))));

        // Fills the tag that structures() resolves. A biome left out here can never host a
        // Shifting Vault.
        ctx.tags(Registries.BIOME, "Shifting Vault Biome Tags",
                tags -> tags.tag(QuantumStructures.HAS_SHIFTING_VAULT).add(
                        ModBiomes.DRIFTING_ARCHIPELAGO,
                        ModBiomes.HANGING_ROOTS,
                        ModBiomes.GILDED_RIDGE,
                        ModBiomes.RUSTWORKS));
    }
}
