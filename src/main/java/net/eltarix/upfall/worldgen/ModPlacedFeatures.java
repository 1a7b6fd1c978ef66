/*
 * Builds the dimension's placed features in bootstrap. Each entry pairs a configured feature,
 * fetched by key, with an ordered chain of placement modifiers. The chain first sets how many
 * attempts a chunk gets and spreads them across the chunk. It then picks a height, either by
 * scanning for a floor or ceiling or by drawing from a fixed band, and finally checks the biome.
 * Plain entries go through register, while patch entries also get a scatter-and-air-check tail.
 * Data contributions from UpfallModules run after every built-in entry.
 */
package net.eltarix.upfall.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.worldgen.placement.SurfaceScanPlacement;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.RandomOffsetPlacement;
import net.minecraft.world.level.levelgen.placement.RarityFilter;

/**
 * Placed features: a configured feature positioned in the world. Each one owns
 * its placement modifiers — height, spread, rarity — so the same configured
 * feature can appear at very different densities.
 */
public final class ModPlacedFeatures {

	private ModPlacedFeatures() {
	}

	// --- Cloud-world weather and structures ----------------------------------------
	public static final ResourceKey<PlacedFeature> SKY_STREAM = key("sky_stream");
	public static final ResourceKey<PlacedFeature> UPDRAFT_FROM_CLOUDS = key("updraft_from_clouds");
	public static final ResourceKey<PlacedFeature> UPDRAFT_FROM_ISLANDS = key("updraft_from_islands");
	public static final ResourceKey<PlacedFeature> UPFALL_CASCADE = key("upfall_cascade");
	public static final ResourceKey<PlacedFeature> UPFALL_CASCADE_DENSE = key("upfall_cascade_dense");
	public static final ResourceKey<PlacedFeature> DRIFTING_RUINS = key("drifting_ruins");
	public static final ResourceKey<PlacedFeature> INVERTED_OBSERVATORY = key("inverted_observatory");

	// --- Ores and crystals ------------------------------------------------------------
	public static final ResourceKey<PlacedFeature> ORE_NIMBUSITE = key("ore_nimbusite");
	public static final ResourceKey<PlacedFeature> GILDED_VEIN = key("gilded_vein");
	public static final ResourceKey<PlacedFeature> ORE_LEVITITE = key("ore_levitite");
	public static final ResourceKey<PlacedFeature> MISTGLOW_CRYSTAL = key("mistglow_crystal");

	// --- Vegetation -------------------------------------------------------------------
	public static final ResourceKey<PlacedFeature> GLOWVINES = key("glowvines");
	public static final ResourceKey<PlacedFeature> GLOWVINES_DENSE = key("glowvines_dense");
	public static final ResourceKey<PlacedFeature> SKYREACH_TREES = key("skyreach_trees");
	public static final ResourceKey<PlacedFeature> SKYREACH_TREES_SPARSE = key("skyreach_trees_sparse");
	public static final ResourceKey<PlacedFeature> GILDROOT_TREES = key("gildroot_trees");

	// --- Surface patches -------------------------------------------------------------
	public static final ResourceKey<PlacedFeature> PATCH_GILDED_TUFT = key("patch_gilded_tuft");
	public static final ResourceKey<PlacedFeature> PATCH_GILDED_TUFT_DENSE = key("patch_gilded_tuft_dense");
	public static final ResourceKey<PlacedFeature> PATCH_CLOUD_FERN = key("patch_cloud_fern");
	public static final ResourceKey<PlacedFeature> PATCH_DUSKBLOOM = key("patch_duskbloom");

	/** Height window that {@link SurfaceScanPlacement} scans within for most features. */
	private static final int MIN_Y = 64;
	/**
	 * Entries using this window only look for surfaces between y 64 and 300; the cloud-layer
	 * updraft overrides it with 30 to 64.
	 */
	private static final int MAX_Y = 300;

	public static void bootstrap(BootstrapContext<PlacedFeature> context) {
		HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);

		// Predicates are built once and reused as surface tests: onGrass for floor scans, and the
		// under-predicates for ceiling scans.
		BlockPredicate onGrass = BlockPredicate.matchesBlocks(ModBlocks.SKYGRASS_BLOCK.get());
		BlockPredicate underIsland = BlockPredicate.matchesTag(ModTags.Blocks.SKY_PLANTABLE);
		BlockPredicate underRock = BlockPredicate.matchesBlocks(
				ModBlocks.PEARLSTONE.get(), ModBlocks.DUSKSLATE.get());
		BlockPredicate underSolid = BlockPredicate.solid();

		// onAverageOnceEvery(2) keeps a chunk with chance 1/2, so about one stream per two chunks.
		// The filter comes first, so a rejected chunk yields no position and skips the spread and
		// scan.
		register(context, configured, SKY_STREAM, ModConfiguredFeatures.SKY_STREAM,
				RarityFilter.onAverageOnceEvery(2),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());

		// Updrafts rising from the cloud layer scan below the usual window.
		register(context, configured, UPDRAFT_FROM_CLOUDS, ModConfiguredFeatures.UPDRAFT_COLUMN,
				CountPlacement.of(3),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(
						BlockPredicate.matchesBlocks(ModBlocks.MIST.get(), ModBlocks.DENSE_CLOUD.get()),
						30, 64),
				BiomeFilter.biome());

		// Shares the updraft column with the cloud-layer pass, but starts from grass islands about
		// once per three chunks instead of three tries per chunk.
		register(context, configured, UPDRAFT_FROM_ISLANDS, ModConfiguredFeatures.UPDRAFT_COLUMN,
				RarityFilter.onAverageOnceEvery(3),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());

		// Upfall cascades hang under a ceiling. Two passes: one per ~4 chunks under
		// any solid block, plus a denser pass under sky-plantable island blocks.
		register(context, configured, UPFALL_CASCADE, ModConfiguredFeatures.UPFALL_CASCADE,
				RarityFilter.onAverageOnceEvery(4),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underSolid, MIN_Y, MAX_Y), BiomeFilter.biome());
		// CountPlacement.of(1) gives exactly one attempt per chunk, so this pass adds a ceiling
		// try in every chunk on top of the 1/4 pass above.
		register(context, configured, UPFALL_CASCADE_DENSE, ModConfiguredFeatures.UPFALL_CASCADE,
				CountPlacement.of(1),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underIsland, MIN_Y, MAX_Y), BiomeFilter.biome());

		// The rarest entry at 1/32 per chunk. Ruins scan for a grass floor, while observatories
		// below use a 1/14 ceiling scan under island blocks.
		register(context, configured, DRIFTING_RUINS, ModConfiguredFeatures.DRIFTING_RUINS,
				RarityFilter.onAverageOnceEvery(32),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());
		register(context, configured, INVERTED_OBSERVATORY, ModConfiguredFeatures.INVERTED_OBSERVATORY,
				RarityFilter.onAverageOnceEvery(14),
				InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underIsland, MIN_Y, MAX_Y), BiomeFilter.biome());

		// Ores — spread uniformly over wide height bands.
		register(context, configured, ORE_NIMBUSITE, ModConfiguredFeatures.ORE_NIMBUSITE,
				CountPlacement.of(18), InSquarePlacement.spread(),
				HeightRangePlacement.uniform(VerticalAnchor.absolute(90), VerticalAnchor.absolute(200)),
				BiomeFilter.biome());
		// Nimbusite gets eighteen tries per chunk, this vein ten and levitite twelve. Each try
		// takes a height drawn uniformly from an absolute band rather than a surface scan, and
		// whether anything forms there is up to the configured feature.
		register(context, configured, GILDED_VEIN, ModConfiguredFeatures.GILDED_VEIN,
				CountPlacement.of(10), InSquarePlacement.spread(),
				HeightRangePlacement.uniform(VerticalAnchor.absolute(70), VerticalAnchor.absolute(280)),
				BiomeFilter.biome());
		register(context, configured, ORE_LEVITITE, ModConfiguredFeatures.ORE_LEVITITE,
				CountPlacement.of(12), InSquarePlacement.spread(),
				HeightRangePlacement.uniform(VerticalAnchor.absolute(70), VerticalAnchor.absolute(280)),
				BiomeFilter.biome());
		// Crystals are the only entry tested against named stone blocks, scanning five times per
		// chunk for a pearlstone or duskslate ceiling.
		register(context, configured, MISTGLOW_CRYSTAL, ModConfiguredFeatures.MISTGLOW_CRYSTAL,
				CountPlacement.of(5), InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underRock, MIN_Y, MAX_Y), BiomeFilter.biome());

		// Glowvines hang under any solid block.
		register(context, configured, GLOWVINES, ModConfiguredFeatures.HANGING_GLOWVINE,
				CountPlacement.of(2), InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underSolid, MIN_Y, MAX_Y), BiomeFilter.biome());
		// Uses the same vine and ceiling test as GLOWVINES at double the count, so a biome using
		// the dense variant gets four tries per chunk instead of two.
		register(context, configured, GLOWVINES_DENSE, ModConfiguredFeatures.HANGING_GLOWVINE,
				CountPlacement.of(4), InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underSolid, MIN_Y, MAX_Y), BiomeFilter.biome());

		// UniformInt.of(0, 2) draws 0, 1 or 2 tries per chunk with equal odds, averaging one; the
		// sparse variant below averages one per two chunks.
		register(context, configured, SKYREACH_TREES, ModConfiguredFeatures.SKYREACH_TREE,
				CountPlacement.of(UniformInt.of(0, 2)), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());
		register(context, configured, SKYREACH_TREES_SPARSE, ModConfiguredFeatures.SKYREACH_TREE,
				RarityFilter.onAverageOnceEvery(2), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());

		// Gildroot trees use a ceiling scan under sky-plantable blocks, with five tries per chunk.
		register(context, configured, GILDROOT_TREES, ModConfiguredFeatures.GILDROOT_TREE,
				CountPlacement.of(5), InSquarePlacement.spread(),
				SurfaceScanPlacement.ceiling(underIsland, MIN_Y, MAX_Y), BiomeFilter.biome());

		// With three surface positions per chunk and GILDED_TUFT_TRIES scatter samples around
		// each, a chunk gets three times that many air checks; a value of 20 would give 60.
		patch(context, configured, PATCH_GILDED_TUFT, ModConfiguredFeatures.PATCH_GILDED_TUFT, ModConfiguredFeatures.GILDED_TUFT_TRIES,
				CountPlacement.of(3), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());
		// The dense variant doubles the count and accepts any block in the sky-plantable tag, not
		// only skygrass.
		patch(context, configured, PATCH_GILDED_TUFT_DENSE, ModConfiguredFeatures.PATCH_GILDED_TUFT, ModConfiguredFeatures.GILDED_TUFT_TRIES,
				CountPlacement.of(6), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(BlockPredicate.matchesTag(ModTags.Blocks.SKY_PLANTABLE), MIN_Y, MAX_Y), BiomeFilter.biome());
		patch(context, configured, PATCH_CLOUD_FERN, ModConfiguredFeatures.PATCH_CLOUD_FERN, ModConfiguredFeatures.CLOUD_FERN_TRIES,
				CountPlacement.of(2), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());
		patch(context, configured, PATCH_DUSKBLOOM, ModConfiguredFeatures.PATCH_DUSKBLOOM, ModConfiguredFeatures.DUSKBLOOM_TRIES,
				RarityFilter.onAverageOnceEvery(2), InSquarePlacement.spread(),
				SurfaceScanPlacement.floor(onGrass, MIN_Y, MAX_Y), BiomeFilter.biome());

		// inject any extra placed features registered through data contributions
		UpfallModules.forEachData(data -> data.placedFeatures(context));
	}

	/**
	 * Copies the varargs into a mutable ArrayList. List.of throws NullPointerException on a null
	 * modifier, and getOrThrow fails when the configured key has no entry in the lookup.
	 */
	private static void register(BootstrapContext<PlacedFeature> context,
								 HolderGetter<ConfiguredFeature<?, ?>> configured,
								 ResourceKey<PlacedFeature> key, ResourceKey<ConfiguredFeature<?, ?>> feature,
								 PlacementModifier... modifiers) {
		PlacementUtils.register(context, key, configured.getOrThrow(feature),
				new ArrayList<>(List.of(modifiers)));
	}

	/** Patch placement: after the given modifiers, run {@code tries} offset samples, each placing only into air. */
	private static void patch(BootstrapContext<PlacedFeature> context,
							  HolderGetter<ConfiguredFeature<?, ?>> configured,
							  ResourceKey<PlacedFeature> key, ResourceKey<ConfiguredFeature<?, ?>> feature, int tries,
							  PlacementModifier... modifiers) {
		// Modifiers run in list order, so the appended tail applies to each position the caller's
		// chain yields. The caller's biome check therefore tests the scanned point, not each
		// scattered sample.
		List<PlacementModifier> all = new ArrayList<>(List.of(modifiers));
		// Turns each surface position into that many samples before the offset, so every sample is
		// scattered on its own.
		all.add(CountPlacement.of(tries));
		// Shifts x and z by up to 7 and y by up to 3, using a triangular distribution centred on
		// zero, so the patch clusters around the scanned point.
		all.add(RandomOffsetPlacement.ofTriangle(7, 3));
		// Drops samples whose block is not plain air, so patches never replace existing blocks;
		// other air variants also fail this test.
		all.add(BlockPredicateFilter.forPredicate(BlockPredicate.matchesBlocks(Blocks.AIR)));
		PlacementUtils.register(context, key, configured.getOrThrow(feature), all);
	}

	/**
	 * Package-visible, so other classes in this package can build placed-feature keys the same
	 * way.
	 */
	static ResourceKey<PlacedFeature> key(String name) {
		return ResourceKey.create(Registries.PLACED_FEATURE, Upfall.id(name));
	}
}
