/*
 * Registers the rust-works feature types with the NeoForge deferred feature register, and declares
 * resource keys for their configured and placed forms. The DeferredHolder fields resolve to
 * feature instances only after FEATURES has been attached to the mod event bus and registration
 * has run. The nested Configured and Placed classes only build keys through Upfall.id, so the
 * entries they name are not created here, and a key that shares a feature's name is not bound to
 * that feature by this code.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the rust-works features and holds the keys of their configured and placed forms.
 */
public final class RustworksFeatures {

	private RustworksFeatures() {}

	/**
	 * The namespace is the literal "upfall", and each id registered below is joined to it, so
	 * "plunging_pipe" becomes upfall:plunging_pipe.
	 */
	public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "upfall");

	/**
	 * Each register call stores a supplier, so the feature is constructed when the registry is
	 * populated, not when this class loads.
	 */
	public static final DeferredHolder<Feature<?>, PlungingPipeFeature> PLUNGING_PIPE =
			FEATURES.register("plunging_pipe", PlungingPipeFeature::new);

	public static final DeferredHolder<Feature<?>, GiantValveFeature> GIANT_VALVE =
			FEATURES.register("giant_valve", GiantValveFeature::new);

	public static final DeferredHolder<Feature<?>, CogClusterFeature> COG_CLUSTER =
			FEATURES.register("cog_cluster", CogClusterFeature::new);

	public static final DeferredHolder<Feature<?>, LeakingPipeFeature> LEAKING_PIPE =
			FEATURES.register("leaking_pipe", LeakingPipeFeature::new);

	public static final DeferredHolder<Feature<?>, ExhaustVentFeature> EXHAUST_VENT =
			FEATURES.register("exhaust_vent", ExhaustVentFeature::new);

	public static final DeferredHolder<Feature<?>, StalledAutomatonFeature> STALLED_AUTOMATON =
			FEATURES.register("stalled_automaton", StalledAutomatonFeature::new);

	/**
	 * Both ironbark holders build the same class and differ only in the boolean passed to the
	 * constructor; the large variant passes true.
	 */
	public static final DeferredHolder<Feature<?>, IronbarkTreeFeature> IRONBARK_TREE =
			FEATURES.register("ironbark_tree", () -> new IronbarkTreeFeature(NoneFeatureConfiguration.CODEC, false));

	public static final DeferredHolder<Feature<?>, IronbarkTreeFeature> IRONBARK_TREE_LARGE =
			FEATURES.register("ironbark_tree_large", () -> new IronbarkTreeFeature(NoneFeatureConfiguration.CODEC, true));

	public static final class Configured {

		public static final ResourceKey<ConfiguredFeature<?, ?>> PLUNGING_PIPE = key("plunging_pipe");

		public static final ResourceKey<ConfiguredFeature<?, ?>> GIANT_VALVE = key("giant_valve");

		public static final ResourceKey<ConfiguredFeature<?, ?>> COG_CLUSTER = key("cog_cluster");

		public static final ResourceKey<ConfiguredFeature<?, ?>> LEAKING_PIPE = key("leaking_pipe");

		public static final ResourceKey<ConfiguredFeature<?, ?>> EXHAUST_VENT = key("exhaust_vent");

		public static final ResourceKey<ConfiguredFeature<?, ?>> STALLED_AUTOMATON = key("stalled_automaton");

		/**
		 * Unlike the keys above, this one has no counterpart among the FEATURES holders, and the
		 * key alone names the entry.
		 */
		public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_KAIRITE = key("ore_kairite");

		public static final ResourceKey<ConfiguredFeature<?, ?>> IRONBARK_TREE = key("ironbark_tree");
		public static final ResourceKey<ConfiguredFeature<?, ?>> IRONBARK_TREE_LARGE = key("ironbark_tree_large");

		public static final ResourceKey<ConfiguredFeature<?, ?>> IRONBARK_GROVE = key("ironbark_grove");

		/**
		 * These keys go into the configured-feature registry, so the same name used under Placed
		 * gives a distinct key because the registry differs.
		 */
		private static ResourceKey<ConfiguredFeature<?, ?>> key(String name) {
			return ResourceKey.create(Registries.CONFIGURED_FEATURE, Upfall.id(name));
		}
	}

	/**
	 * Placed keys mostly mirror the Configured names, but the ironbark ones differ (solitary and
	 * large here, against tree and tree_large there), so the names cannot be used to pair them.
	 */
	public static final class Placed {

		public static final ResourceKey<PlacedFeature> PLUNGING_PIPE = key("plunging_pipe");

		public static final ResourceKey<PlacedFeature> GIANT_VALVE = key("giant_valve");

		public static final ResourceKey<PlacedFeature> COG_CLUSTER = key("cog_cluster");

		public static final ResourceKey<PlacedFeature> LEAKING_PIPE = key("leaking_pipe");

		public static final ResourceKey<PlacedFeature> EXHAUST_VENT = key("exhaust_vent");

		public static final ResourceKey<PlacedFeature> STALLED_AUTOMATON = key("stalled_automaton");

		public static final ResourceKey<PlacedFeature> ORE_KAIRITE = key("ore_kairite");

		public static final ResourceKey<PlacedFeature> IRONBARK_GROVE = key("ironbark_grove");

		public static final ResourceKey<PlacedFeature> IRONBARK_SOLITARY = key("ironbark_solitary");
		public static final ResourceKey<PlacedFeature> IRONBARK_LARGE = key("ironbark_large");

		private static ResourceKey<PlacedFeature> key(String name) {
			return ResourceKey.create(Registries.PLACED_FEATURE, Upfall.id(name));
		}
	}
}
