package net.eltarix.upfall.worldgen;

import java.util.Optional;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ARGB;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.timeline.Timeline;
import net.minecraft.world.timeline.Timelines;
import net.neoforged.neoforge.common.world.NeoForgeEnvironmentAttributes;

/**
 * Keys and the bootstrapped definitions of the Upfall dimension: its
 * {@link DimensionType} and {@link LevelStem}, with the environment attributes
 * that drive its sky and lighting.
 */
public final class ModDimensions {

	private ModDimensions() {
	}

	/** Namespaced id of the dimension — also the DimensionType key and skybox/cloud effect id. */
	public static final Identifier UPFALL_ID = Upfall.id("the_upfall");

	/** The dimension itself. */
	public static final ResourceKey<Level> UPFALL = ResourceKey.create(Registries.DIMENSION, UPFALL_ID);

	/** The level stem — binds the dimension type to the chunk generator. */
	public static final ResourceKey<LevelStem> UPFALL_STEM =
			ResourceKey.create(Registries.LEVEL_STEM, UPFALL_ID);

	/** The dimension type. */
	public static final ResourceKey<DimensionType> UPFALL_TYPE =
			ResourceKey.create(Registries.DIMENSION_TYPE, UPFALL_ID);

	/** Effects id fed to the neoforge:custom_skybox / neoforge:custom_clouds attributes. */
	public static final Identifier UPFALL_EFFECTS = UPFALL_ID;

	/** Fixed clock time of the dimension. */
	public static final long FIXED_TIME = 11800L;

	/**
	 * Registers the dimension type. The {@link #UPFALL_EFFECTS} id feeds
	 * neoforge's custom skybox and cloud attributes.
	 */
	public static void bootstrapType(BootstrapContext<DimensionType> context) {
		// The timeline registry must already be bootstrapped, since getOrThrow below fails on a
		// missing key rather than returning empty.
		HolderGetter<Timeline> timelines = context.lookup(Registries.TIMELINE);

		// The unlabelled booleans, scale and heights map positionally to the DimensionType record;
		// -64 with height 384 spans build heights -64 to 319, so reordering arguments silently
		// changes the dimension.
		context.register(UPFALL_TYPE, new DimensionType(
				true,
				true,
				false,
				false,
				1.0D,
				-64,
				384,
				384,
				BlockTags.INFINIBURN_OVERWORLD,
				0.12F,
				new DimensionType.MonsterSettings(UniformInt.of(0, 7), 0),
				// --- celestial & lighting -------------------------------------
				DimensionType.Skybox.OVERWORLD,
				CardinalLighting.Type.DEFAULT,
				// --- attribute overrides --------------------------------------
				// Effects-id attributes feed the neoforge custom skybox and clouds.
				// Gameplay attributes: beds always usable, no raids, piglins from
				// portals, and fixed celestial angles and light colours.
				EnvironmentAttributeMap.builder()
						.set(NeoForgeEnvironmentAttributes.CUSTOM_SKYBOX, UPFALL_EFFECTS)
						.set(NeoForgeEnvironmentAttributes.CUSTOM_CLOUDS, UPFALL_EFFECTS)
						.set(EnvironmentAttributes.BED_RULE, new BedRule(BedRule.Rule.ALWAYS, BedRule.Rule.ALWAYS, false, Optional.empty()))
						.set(EnvironmentAttributes.CAN_START_RAID, false)
						.set(EnvironmentAttributes.NETHER_PORTAL_SPAWNS_PIGLINS, true)
						.set(EnvironmentAttributes.SUN_ANGLE, 74.47754F)
						.set(EnvironmentAttributes.MOON_ANGLE, 254.47754F)
						.set(EnvironmentAttributes.STAR_ANGLE, 74.47754F)
						.set(EnvironmentAttributes.STAR_BRIGHTNESS, 0.02306F)
						.set(EnvironmentAttributes.SUNRISE_SUNSET_COLOR, ARGB.colorFromFloat(0.30216F, 0.91F, 0.62F, 0.66F))
						.set(EnvironmentAttributes.SKY_LIGHT_FACTOR, 0.79878F)
						.set(EnvironmentAttributes.SKY_LIGHT_COLOR, ARGB.colorFromFloat(1.0F, 0.86232F, 0.86232F, 1.0F))
						.set(EnvironmentAttributes.AMBIENT_LIGHT_COLOR, ARGB.color(74, 65, 57))
						.build(),
				// --- timelines ------------------------------------------------
				HolderSet.direct(
						timelines.getOrThrow(Timelines.VILLAGER_SCHEDULE),
						timelines.getOrThrow(Timelines.MOON)),
				Optional.empty()));
	}

	/**
	 * Registers the level stem: the Upfall dimension type with a noise-based
	 * chunk generator over the mod's biome source and terrain settings.
	 */
	public static void bootstrapStem(BootstrapContext<LevelStem> context) {
		// Lookups are resolved here, so the dimension type, noise settings and biomes must be
		// registered before the stem is bootstrapped.
		HolderGetter<DimensionType> types = context.lookup(Registries.DIMENSION_TYPE);
		HolderGetter<NoiseGeneratorSettings> settings = context.lookup(Registries.NOISE_SETTINGS);
		HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);

		// The stem reuses UPFALL_ID, so this key, the dimension key and the type key all share one
		// id.
		context.register(UPFALL_STEM, new LevelStem(
				types.getOrThrow(UPFALL_TYPE),
				new NoiseBasedChunkGenerator(
						ModBiomes.biomeSource(biomes),
						settings.getOrThrow(UpfallTerrain.SETTINGS))));
	}
}
