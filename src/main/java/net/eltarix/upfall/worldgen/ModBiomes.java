/*
 * Declares the five biome keys, builds a multi-noise biome source that places them by climate
 * noise, and registers each biome's definition during registry bootstrap. bootstrap pairs each key
 * with a Look and passes both to biome(). biome() gathers features from UpfallBiomeFeatures and
 * carvers from the content modules, and takes spawns from spawns() and music from music(). It then
 * writes the Look both as special effects and as environment attributes. spawns and music compare
 * keys by reference, so they must receive these constants. biomeSource resolves every key through
 * the given getter, so all five must be present there or getOrThrow fails.
 */
package net.eltarix.upfall.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.content.music.MusicSounds;
import net.eltarix.upfall.content.rustworks.RustworksSounds;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModParticles;
import net.eltarix.upfall.registry.ModSounds;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.ARGB;
import net.minecraft.world.attribute.AmbientAdditionsSettings;
import net.minecraft.world.attribute.AmbientMoodSettings;
import net.minecraft.world.attribute.AmbientParticle;
import net.minecraft.world.attribute.AmbientSounds;
import net.minecraft.world.attribute.BackgroundMusic;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The mod's biomes: their keys, the multi-noise biome source that lays them
 * out, and their generation, spawns, colours, ambience and music.
 */
public final class ModBiomes {

    /**
     * Holds only static members and cannot be instantiated.
     */
    private ModBiomes() {}

    /**
     * Each key is built by key() and is also listed in ALL, in biomeSource and in bootstrap, so a
     * new biome has to be added in all four places.
     */
    public static final ResourceKey<Biome> DRIFTING_ARCHIPELAGO = key("drifting_archipelago");
    public static final ResourceKey<Biome> MISTSEA = key("mistsea");
    public static final ResourceKey<Biome> HANGING_ROOTS = key("hanging_roots");

    /** Has no ambient skyray spawns. */
    public static final ResourceKey<Biome> GILDED_RIDGE = key("gilded_ridge");

    /** Uses its own music track. */
    public static final ResourceKey<Biome> RUSTWORKS = key("rustworks");

    /** Every biome defined here. */
    public static final List<ResourceKey<Biome>> ALL = List.of(
            DRIFTING_ARCHIPELAGO, MISTSEA, HANGING_ROOTS, GILDED_RIDGE, RUSTWORKS);

    /**
     * Creates a key in the biome registry whose id comes from Upfall.id, so each name given here
     * is the path of the biome's registry id under the mod's namespace.
     */
    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Upfall.id(name));
    }

    /**
     * A multi-noise biome source over the mod's biomes. Low continentalness is
     * the mistsea; above it, high humidity is the rustworks, and the remaining
     * land is split by weirdness into hanging roots, and by temperature into the
     * gilded ridge (warm) or the drifting archipelago.
     */
    public static BiomeSource biomeSource(HolderGetter<Biome> biomes) {
        // Climate.parameters takes temperature, humidity, continentalness, erosion, depth,
        // weirdness and an offset, in that order; any covers the whole -2 to 2 range, so an axis
        // set to any never separates two entries.
        Climate.Parameter any = Climate.Parameter.span(-2f, 2f);
        // Depth is pinned to the surface value 0 for all five entries, so depth never favours one
        // entry over another.
        Climate.Parameter surface = Climate.Parameter.point(0f);
        // The split points come from UpfallTerrain.BiomeThresholds, so changing them there moves
        // these biome boundaries.
        float mistseaSplit = UpfallTerrain.BiomeThresholds.MISTSEA;
        float invertedSplit = UpfallTerrain.BiomeThresholds.INVERSION;
        float gildedSplit = UpfallTerrain.BiomeThresholds.GILDED;
        // Humidity is split here at a fixed 0: land at or above it is rustworks, and land below it
        // is one of the other three land biomes.
        float rustworksSplit = 0.0f;
        // Land is any continentalness from the mistsea split upward, and all four land entries use
        // it.
        Climate.Parameter land = Climate.Parameter.span(mistseaSplit, 2f);
        // Neighbouring entries meet at the split values, with no gaps between them, and the
        // multi-noise source picks the entry whose ranges lie closest to the sampled point. For
        // example, a land sample with humidity -0.5 and weirdness at or above the inversion split
        // becomes hanging roots. With lower weirdness, temperature at or above the gilded split
        // gives gilded ridge and anything below it gives drifting archipelago. The mistsea entry
        // looks only at continentalness.
        return MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(List.of(
                Pair.of(Climate.parameters(any, any,
                                Climate.Parameter.span(-2f, mistseaSplit), any,
                                surface, any, 0f),
                        biomes.getOrThrow(MISTSEA)),
                Pair.of(Climate.parameters(any, Climate.Parameter.span(-2f, rustworksSplit),
                                land, any, surface,
                                Climate.Parameter.span(invertedSplit, 2f), 0f),
                        biomes.getOrThrow(HANGING_ROOTS)),
                Pair.of(Climate.parameters(Climate.Parameter.span(gildedSplit, 2f),
                                Climate.Parameter.span(-2f, rustworksSplit), land, any, surface,
                                Climate.Parameter.span(-2f, invertedSplit), 0f),
                        biomes.getOrThrow(GILDED_RIDGE)),
                Pair.of(Climate.parameters(any, Climate.Parameter.span(rustworksSplit, 2f),
                                land, any, surface, any, 0f),
                        biomes.getOrThrow(RUSTWORKS)),
                Pair.of(Climate.parameters(Climate.Parameter.span(-2f, gildedSplit),
                                Climate.Parameter.span(-2f, rustworksSplit), land, any, surface,
                                Climate.Parameter.span(-2f, invertedSplit), 0f),
                        biomes.getOrThrow(DRIFTING_ARCHIPELAGO)))));
    }

    /**
     * Every Look here sets all six colours, a particle with its chance, and a mood sound. The mood
     * is required because applyAttributes wraps it with Optional.of, which rejects null.
     */
    public static void bootstrap(BootstrapContext<Biome> context) {
        // Both lookups are passed to every BiomeGenerationSettings builder, so feature and carver
        // references are resolved by key during bootstrap.
        HolderGetter<PlacedFeature> placed = context.lookup(Registries.PLACED_FEATURE);
        HolderGetter<ConfiguredWorldCarver<?>> carvers = context.lookup(Registries.CONFIGURED_CARVER);

        // AmbientMoodSettings takes the sound, a 6000-tick delay, a block search extent of 8 and a
        // sound offset of 2.0, and every biome here uses these same numbers.
        // AmbientAdditionsSettings gives the per-tick chance of an additions sound, 0.006 here.
        context.register(DRIFTING_ARCHIPELAGO,
                biome(placed, carvers, DRIFTING_ARCHIPELAGO, new Look()
                        .skyColor(0xA9C8E8)
                        .fogColor(0xE8B4C0)
                        .waterColor(0x9FC8E0)
                        .waterFogColor(0x7C7A9E)
                        .grassColorOverride(0x9FD4C4)
                        .foliageColorOverride(0x9FD4C4)
                        .ambientParticle(ModParticles.PETAL.get(), 0.002_5f)
                        .ambientMoodSound(new AmbientMoodSettings(
                                ModSounds.AMBIENT_ARCHIPELAGO_MOOD, 6000, 8, 2.0d))
                        .ambientAdditionsSound(new AmbientAdditionsSettings(
                                ModSounds.AMBIENT_ARCHIPELAGO_ADDITIONS, 0.006d))));

        // The mistsea is the only biome with a looping ambient sound and the only one without an
        // additions sound; applyAttributes turns the missing additions into an empty list.
        context.register(MISTSEA,
                biome(placed, carvers, MISTSEA, new Look()
                        .skyColor(0xB7CDE6)
                        .fogColor(0xF2EEF5)
                        .waterColor(0xB4D2E8)
                        .waterFogColor(0x9A98BA)
                        .grassColorOverride(0xB4DCCF)
                        .foliageColorOverride(0xB4DCCF)
                        .ambientParticle(ModParticles.MIST_MOTE.get(), 0.006f)
                        .ambientLoopSound(ModSounds.AMBIENT_MISTSEA_LOOP)
                        .ambientMoodSound(new AmbientMoodSettings(
                                ModSounds.AMBIENT_MISTSEA_MOOD, 6000, 8, 2.0d))));

        // Reuses the archipelago's mood sound, water colour and water fog colour, but has its own
        // additions sound at a higher 0.008 tick chance.
        context.register(HANGING_ROOTS,
                biome(placed, carvers, HANGING_ROOTS, new Look()
                        .skyColor(0xA0B8DE)
                        .fogColor(0xD9A9C2)
                        .waterColor(0x9FC8E0)
                        .waterFogColor(0x7C7A9E)
                        .grassColorOverride(0xC6D89A)
                        .foliageColorOverride(0xE2B85A)
                        .ambientParticle(ModParticles.RISING_DROPLET.get(), 0.004f)
                        .ambientMoodSound(new AmbientMoodSettings(
                                ModSounds.AMBIENT_ARCHIPELAGO_MOOD, 6000, 8, 2.0d))
                        .ambientAdditionsSound(new AmbientAdditionsSettings(
                                ModSounds.AMBIENT_HANGING_ROOTS_ADDITIONS, 0.008d))));

        // Also reuses the archipelago's mood sound, and differs from it through its own particle,
        // colours and additions sound.
        context.register(GILDED_RIDGE,
                biome(placed, carvers, GILDED_RIDGE, new Look()
                        .skyColor(0xB2C2E2)
                        .fogColor(0xE8C49A)
                        .waterColor(0xA9C8E8)
                        .waterFogColor(0x7C7A9E)
                        .grassColorOverride(0xD8C98A)
                        .foliageColorOverride(0xE2B85A)
                        .ambientParticle(ModParticles.GILDED_DUST.get(), 0.005f)
                        .ambientMoodSound(new AmbientMoodSettings(
                                ModSounds.AMBIENT_ARCHIPELAGO_MOOD, 6000, 8, 2.0d))
                        .ambientAdditionsSound(new AmbientAdditionsSettings(
                                ModSounds.AMBIENT_GILDED_RIDGE_ADDITIONS, 0.008d))));

        // Takes its mood and additions sounds from RustworksSounds instead of ModSounds, in line
        // with the separate track that music() picks for this key.
        context.register(RUSTWORKS,
                biome(placed, carvers, RUSTWORKS, new Look()
                        .skyColor(0xB4A2B4)
                        .fogColor(0xC98A6E)
                        .waterColor(0x5FB8A0)
                        .waterFogColor(0x3E6E66)
                        .grassColorOverride(0xB0705A)
                        .foliageColorOverride(0x5FA898)
                        .ambientParticle(ModParticles.RUST_FLAKE.get(), 0.006f)
                        .ambientMoodSound(new AmbientMoodSettings(
                                RustworksSounds.AMBIENT_MOOD, 6000, 8, 2.0d))
                        .ambientAdditionsSound(new AmbientAdditionsSettings(
                                RustworksSounds.AMBIENT_ADDITIONS, 0.006d))));
    }

    /**
     * Ambient skyrays everywhere but the gilded ridge (denser over the mistsea),
     * plus whatever the content modules add.
     */
    private static MobSpawnSettings spawns(ResourceKey<Biome> biome) {
        MobSpawnSettings.Builder spawns = new MobSpawnSettings.Builder();
        // A reference comparison, which holds because bootstrap passes these same constants
        // through biome().
        if (biome != GILDED_RIDGE) {
            // The mistsea gets weight 12 instead of 8, and the group size is one to three skyrays
            // either way.
            spawns.addSpawn(MobCategory.AMBIENT, biome == MISTSEA ? 12 : 8, new MobSpawnSettings.SpawnerData(
                    ModEntities.SKYRAY.get(), 1, 3));
        }
        // Modules add to the same builder after the skyray entry, so they can still add spawns to
        // the gilded ridge.
        UpfallModules.forEachData(m -> m.biomeSpawns(biome, spawns));
        return spawns.build();
    }

    /** The mod's shared track, or the rustworks' own track in that biome. */
    private static Music music(ResourceKey<Biome> biome) {
        // Both tracks wait between 6000 and 18000 ticks between plays and do not cut off music
        // that is already playing.
        if (biome == RUSTWORKS) return new Music(MusicSounds.RUSTWORKS, 6000, 18000, false);
        return new Music(ModSounds.MUSIC_UPFALL, 6000, 18000, false);
    }

    private static Biome biome(HolderGetter<PlacedFeature> placed,
                               HolderGetter<ConfiguredWorldCarver<?>> carvers,
                               ResourceKey<Biome> key, Look look) {
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(placed, carvers);
        // Mod features are added first, then each content module may add carvers for this key,
        // before the builder is built.
        UpfallBiomeFeatures.addFeatures(generation, key);
        UpfallModules.forEachData(m -> m.biomeCarvers(key, generation));
        // Disabled precipitation, temperature 0.7 and downfall 0.4 are the same for every biome;
        // only the look, music, spawns and features differ.
        Biome.BiomeBuilder builder = new Biome.BiomeBuilder()
                .hasPrecipitation(false)
                .temperature(0.7f)
                .downfall(0.4f)
                .specialEffects(look.effects(music(key)))
                .mobSpawnSettings(spawns(key))
                .generationSettings(generation.build());
        // Writes the attributes onto the same builder before build(); music(key) is called again
        // here and yields an equal Music value.
        look.applyAttributes(builder, music(key));
        return builder.build();
    }

    /**
     * A biome's look and ambience, written both as {@link BiomeSpecialEffects}
     * and as {@link EnvironmentAttributes} on the biome builder.
     */
    private static final class Look {
        /**
         * Colours are stored as 0xRRGGBB without alpha. applyAttributes adds full alpha with
         * ARGB.opaque, while effects passes them unchanged. A colour that is never set stays 0.
         */
        private int sky;
        private int fog;
        private int water;
        private int waterFog;
        private int grass;
        private int foliage;
        /**
         * Set together with particleChance by ambientParticle.
         */
        private ParticleOptions particle;
        private float particleChance;
        /**
         * Only the mistsea sets a loop; when it is null it becomes an empty Optional.
         */
        private Holder<SoundEvent> loop;
        private AmbientMoodSettings mood;
        /**
         * When null it becomes an empty additions list rather than an error.
         */
        private AmbientAdditionsSettings additions;

        /**
         * Each setter overwrites its field and returns this for chaining, so calling a setter
         * twice keeps only the last value.
         */
        Look skyColor(int c) {
            sky = c;
            return this;
        }

        Look fogColor(int c) {
            fog = c;
            return this;
        }

        Look waterColor(int c) {
            water = c;
            return this;
        }

        Look waterFogColor(int c) {
            waterFog = c;
            return this;
        }

        Look grassColorOverride(int c) {
            grass = c;
            return this;
        }

        Look foliageColorOverride(int c) {
            foliage = c;
            return this;
        }

        Look ambientParticle(ParticleOptions options, float chance) {
            particle = options;
            particleChance = chance;
            return this;
        }

        Look ambientLoopSound(Holder<SoundEvent> sound) {
            loop = sound;
            return this;
        }

        Look ambientMoodSound(AmbientMoodSettings settings) {
            mood = settings;
            return this;
        }

        Look ambientAdditionsSound(AmbientAdditionsSettings settings) {
            additions = settings;
            return this;
        }

        /** The special effects: water, grass and foliage colours. */
        BiomeSpecialEffects effects(Music music) {
            // Only water, grass and foliage colours go here; sky, fog and water fog are written as
            // environment attributes instead.
            return new BiomeSpecialEffects.Builder()
                    .waterColor(water)
                    .grassColorOverride(grass)
                    .foliageColorOverride(foliage)
                    .build();
        }

        /** The environment attributes: sky, fog, water fog, particles, sounds and music. */
        void applyAttributes(Biome.BiomeBuilder builder, Music music) {
            // Sky and water fog get full alpha. The loop sound is optional, and the additions
            // become an empty or one-element list.
            builder.setAttribute(EnvironmentAttributes.SKY_COLOR, ARGB.opaque(sky))
                    // Slightly dims the fog's green and blue channels.
                    .setAttribute(EnvironmentAttributes.FOG_COLOR, ARGB.scaleRGB(ARGB.opaque(fog), 1f, 0.98f, 0.97f))
                    .setAttribute(EnvironmentAttributes.WATER_FOG_COLOR, ARGB.opaque(waterFog))
                    .setAttribute(EnvironmentAttributes.AMBIENT_PARTICLES, AmbientParticle.of(particle, particleChance))
                    .setAttribute(EnvironmentAttributes.AMBIENT_SOUNDS, new AmbientSounds(
                            Optional.ofNullable(loop), Optional.of(mood),
                            additions == null ? List.of() : List.of(additions)))
                    .setAttribute(EnvironmentAttributes.BACKGROUND_MUSIC, new BackgroundMusic(music));
        }
    }
}
