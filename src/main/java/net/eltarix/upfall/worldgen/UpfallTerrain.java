package net.eltarix.upfall.worldgen;

import static net.minecraft.world.level.levelgen.DensityFunctions.flatCache;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.block.SkygrassBlock;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.CubicSpline;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * The Upfall terrain definition: a {@link NoiseGeneratorSettings} with its
 * {@link NoiseRouter} and the surface rules that place the biome materials.
 *
 * <h2>The density model</h2>
 * Every quantity is positive in solid. The final density is the {@code max} of:
 * <ul>
 *   <li><b>Island layers</b> -- a lower and an upper tier of floating islands plus
 *       small islets, each shaped from a flat top face and a deeper tapering underside.</li>
 *   <li><b>The cloud band</b> -- a continuous layer of cloud matter with holes.</li>
 *   <li><b>Needles</b> -- spire columns rising from below.</li>
 * </ul>
 */
public final class UpfallTerrain {

    private UpfallTerrain() {}

    public static final ResourceKey<NoiseGeneratorSettings> SETTINGS =
            ResourceKey.create(Registries.NOISE_SETTINGS, Upfall.id("the_upfall"));

    /** Vertical extent of the dimension. */
    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;

    /** Altitudes the surface rules use to tell the cloud band from the islands above it. */
    public static final int CLOUD_BAND_MIN = 30;
    public static final int CLOUD_BAND_MAX = 64;

    // ---- Rustworks zone shaping ----
    /** Inner edge distance of the rustworks ramps... */
    private static final double RUST_CHANNEL_INNER = 8.0;
    /** ...and the outer one. */
    private static final double RUST_CHANNEL_OUTER = 44.0;
    /** Multiplier turning archipelago distance into edge-distance units. */
    private static final double RUST_MIST_SCALE = 400.0;
    /** How hard the rustworks channel subtracts from the island mask. */
    private static final double RUST_CARVE = 1.2;
    private static final double RUST_MASK_SCALE = 3.0;
    private static final double RUST_MASK_BASE = 0.30;
    private static final double RUST_MASK_SHIFT = 0.14;
    /** Thins island undersides inside the zone. */
    private static final double RUST_THICKNESS = 0.5;
    private static final double RUST_ROLLING = 0.6;

    /** Density removed where the Reliquary field is positive. */
    private static final double RELIQUARY_CLEARING = 400.0;
    /** How strongly the Reliquary field suppresses inversion. */
    private static final double RELIQUARY_INVERSION_DAMPING = 2.0;

    /**
     * Registers the single noise-settings entry. Every noise key used below must already exist in
     * the noise registry, because getOrThrow fails otherwise.
     */
    public static void bootstrap(BootstrapContext<NoiseGeneratorSettings> context) {
        HolderGetter<NormalNoise.NoiseParameters> noises = context.lookup(Registries.NOISE);
        Fields f = new Fields(noises);

        // NoiseSettings.create(MIN_Y, HEIGHT, 1, 2) makes cells 4 blocks wide and 8 tall, and
        // finalDensity is interpolated across them. The sea level is MIN_Y and the four flags are
        // all false, so there is no liquid sea and no aquifers or ore veins. Pearlstone is the
        // default block, and surfaceRules() repaints it.
        context.register(SETTINGS, new NoiseGeneratorSettings(
                NoiseSettings.create(MIN_Y, HEIGHT, 1, 2),
                ModBlocks.PEARLSTONE.get().defaultBlockState(),
                Blocks.AIR.defaultBlockState(),
                router(f),
                surfaceRules(),
                List.of(),
                MIN_Y,
                false, false, false, false));
    }

    /** The shared 2D fields the router is built from. */
    public static final class Fields {
        /**
         * Kept so the router helpers can sample more noises from the same lookup.
         */
        final HolderGetter<NormalNoise.NoiseParameters> noises;
        final DensityFunction archipelago;
        final DensityFunction inversion;
        final DensityFunction reliquary;
        final DensityFunction gilded;
        final DensityFunction rustworks;
        final DensityFunction invertBlend;
        final DensityFunction gildedBlend;
        final DensityFunction mistseaBlend;
        // --- rustworks zone factors ---
        final DensityFunction rustChannel;
        final DensityFunction rustInside;
        /** Multipliers flattening the island shapes inside the rustworks. */
        final DensityFunction rustThin;
        final DensityFunction rustFlat;

        /**
         * The order matters: reliquary must exist before inversion, and rustZones before outside,
         * edge and rustInside.
         */
        Fields(HolderGetter<NormalNoise.NoiseParameters> noises) {
            this.noises = noises;
            // 2D fields, flat-cached so each column is sampled once.
            this.archipelago = flatCache(noise2d(noises, ModNoises.ARCHIPELAGO, 1.0));
            // The Reliquary field feeds both the inversion damping and the clearing term in
            // router().
            this.reliquary = flatCache(new ReliquaryZones(holder(noises, ModNoises.RELIQUARY),
                    holder(noises, ModNoises.RUSTWORKS),
                    holder(noises, ModNoises.ARCHIPELAGO),
                    BiomeThresholds.MISTSEA));
            // Damped inside the Reliquary.
            this.inversion = flatCache(DensityFunctions.add(noise2d(noises, ModNoises.INVERSION, 1.0),
                    DensityFunctions.mul(reliquary, DensityFunctions.constant(-RELIQUARY_INVERSION_DAMPING))));
            this.gilded = flatCache(noise2d(noises, ModNoises.GILDED, 1.0));
            DensityFunction rustZones = flatCache(new RustworksZones(holder(noises, ModNoises.RUSTWORKS),
                    holder(noises, ModNoises.ARCHIPELAGO), BiomeThresholds.MISTSEA));
            // Scaled down for use as a climate parameter.
            this.rustworks = flatCache(DensityFunctions.mul(rustZones, DensityFunctions.constant(1.0 / 64)));
            // 1 away from the rustworks, fading to 0 towards it; suppresses the
            // inverted and gilded shaping there.
            DensityFunction outside = DensityFunctions.add(DensityFunctions.constant(1.0),
                    DensityFunctions.mul(ramp(rustZones, -RUST_CHANNEL_OUTER, -RUST_CHANNEL_INNER),
                            DensityFunctions.constant(-1.0)));
            // The inversion blend is 0 at inversion <= 0.22 and 1 at >= 0.40, scaled by outside.
            this.invertBlend = flatCache(DensityFunctions.mul(
                    ramp(inversion, BiomeThresholds.INVERSION - 0.08, BiomeThresholds.INVERSION + 0.10),
                    outside));
            // The gilded blend is 0 at gilded <= 0.39 and 1 at >= 0.55, scaled by outside.
            this.gildedBlend = flatCache(DensityFunctions.mul(
                    ramp(gilded, BiomeThresholds.GILDED - 0.06, BiomeThresholds.GILDED + 0.10),
                    outside));
            // Ramps the negated archipelago field from 0.25 to 0.55. The blend is 0 where
            // archipelago >= -0.25 and 1 where archipelago <= -0.55.
            this.mistseaBlend = flatCache(ramp(
                    DensityFunctions.mul(archipelago, DensityFunctions.constant(-1.0)),
                    -BiomeThresholds.MISTSEA - 0.05, -BiomeThresholds.MISTSEA + 0.25));
            // Edge distance of the rustworks zone, capped by the archipelago distance.
            DensityFunction edge = DensityFunctions.min(rustZones,
                    DensityFunctions.mul(
                            DensityFunctions.add(archipelago, DensityFunctions.constant(-BiomeThresholds.MISTSEA)),
                            DensityFunctions.constant(RUST_MIST_SCALE)));
            // from > to here, so the ramp is reversed. It is 1 where |edge| <= 8, falls to 0 at
            // |edge| >= 44, and 0 beyond.
            this.rustChannel = flatCache(ramp(edge.abs(), RUST_CHANNEL_OUTER, RUST_CHANNEL_INNER));
            // How deeply inside the zone: 0 up to the inner distance, 1 beyond the outer one.
            this.rustInside = flatCache(ramp(rustZones, RUST_CHANNEL_INNER, RUST_CHANNEL_OUTER));
            // Goes from 1 outside to 0.5 deep inside, halving the undersides.
            this.rustThin = flatCache(DensityFunctions.add(DensityFunctions.constant(1.0),
                    DensityFunctions.mul(rustInside, DensityFunctions.constant(-RUST_THICKNESS))));
            // Goes from 1 outside to 0.6 deep inside, damping the rolling hills.
            this.rustFlat = flatCache(DensityFunctions.add(DensityFunctions.constant(1.0),
                    DensityFunctions.mul(rustInside, DensityFunctions.constant(-0.4))));
        }
    }

    /** Climate thresholds for the biomes. */
    public static final class BiomeThresholds {
        /** archipelago threshold for The Drowned Isles. */
        public static final float MISTSEA = -0.30f;
        /** inversion threshold for inverted continents. */
        public static final float INVERSION = 0.30f;
        /** gilded threshold for Gilded Ridges. */
        public static final float GILDED = 0.45f;
        /** archipelago threshold for The Rustworks. */
        public static final float RUSTWORKS = 0.0f;
    }

    static NoiseRouter router(Fields f) {
        // With from/to equal to the y range, this returns the block y itself, clamped to the
        // dimension.
        DensityFunction y = DensityFunctions.yClampedGradient(MIN_Y, MIN_Y + HEIGHT, (double) MIN_Y, (double) (MIN_Y + HEIGHT));

        // This 2D hill field is shared by both tiers and the islets; swells are weighted 1.6
        // against hills.
        DensityFunction hills = flatCache(DensityFunctions.add(
                noise2d(f.noises, ModNoises.HILLS, 1.0),
                DensityFunctions.mul(noise2d(f.noises, ModNoises.SWELLS, 1.0), DensityFunctions.constant(1.6))));
        // The drip factor is 0 for noise <= 0.05 and is squared so drips stay sparse. For example,
        // noise 0.35 gives 0.09.
        DensityFunction drips = flatCache(DensityFunctions.add(
                noise2d(f.noises, ModNoises.STALACTITES, 1.0), DensityFunctions.constant(-0.05))
                .clamp(0.0, 1.0).square());
        // 3D noise roughening the islands.
        DensityFunction erosion = DensityFunctions.noise(f.noises.getOrThrow(ModNoises.EROSION), 1.0, 1.4);
        // The peak factor is 1 - 1.6 * |n|, clamped. It is 1 on the noise zero line and 0 once |n|
        // >= 0.625, which gives ridge lines.
        DensityFunction peaks = flatCache(DensityFunctions.add(DensityFunctions.constant(1.0),
                DensityFunctions.mul(noise2d(f.noises, ModNoises.RIDGE_PEAKS, 1.0).abs(), DensityFunctions.constant(-1.6)))
                .clamp(0.0, 1.0));

        // Both island tiers read their thresholds from the archipelago field; the
        // upper tier needs slightly more mask. Rifts raise both thresholds.
        DensityFunction baseLowThreshold = spline(f.archipelago,
                new float[]{-1f, -0.40f, -0.25f, 0f, 0.40f, 1f},
                new float[]{0.90f, 0.50f, 0.20f, 0.10f, 0.04f, 0.02f});
        DensityFunction baseHighThreshold = DensityFunctions.add(baseLowThreshold,
                DensityFunctions.constant(0.06));
        // The rift factor is 1 - 9 * |n|, clamped. It is nonzero only within |n| < 1/9, a narrow
        // line, where it raises the threshold by up to 0.35.
        DensityFunction rift = flatCache(DensityFunctions.add(DensityFunctions.constant(1.0),
                DensityFunctions.mul(noise2d(f.noises, ModNoises.RIFTS, 1.0).abs(),
                        DensityFunctions.constant(-9.0))).clamp(0.0, 1.0));
        DensityFunction lowThreshold = DensityFunctions.add(baseLowThreshold,
                DensityFunctions.mul(rift, DensityFunctions.constant(0.35)));
        DensityFunction highThreshold = DensityFunctions.add(baseHighThreshold,
                DensityFunctions.mul(rift, DensityFunctions.constant(0.35)));

        // Lower tier around y=118.
        DensityFunction lower = islandLayer(f, y, ModNoises.ISLAND_MASK_LOW, ModNoises.ISLAND_HEIGHT_LOW, 118.0, 16.0, lowThreshold, hills, peaks, drips);
        // Upper tier around y=172.
        DensityFunction upper = islandLayer(f, y, ModNoises.ISLAND_MASK_HIGH, ModNoises.ISLAND_HEIGHT_HIGH, 172.0, 18.0, highThreshold, hills, peaks, drips);
        // Islets are combined by max with the tiers, so they can overlap them without carving.
        DensityFunction isletLayer = islets(f, y, hills);

        // The Reliquary clears islands and needles where its field is positive.
        DensityFunction reliquaryClearing = flatCache(DensityFunctions.mul(f.reliquary,
                DensityFunctions.constant(-RELIQUARY_CLEARING)));
        // Erosion (3D noise, +/-4.5) is added after the max, so it roughens every island surface.
        // The Reliquary clearing is added last and subtracts 400 per unit of field, far more than
        // any island density, so cleared areas stay empty.
        DensityFunction main = DensityFunctions.add(DensityFunctions.add(
                DensityFunctions.max(DensityFunctions.max(lower, upper), isletLayer),
                DensityFunctions.mul(erosion, DensityFunctions.constant(4.5))),
                reliquaryClearing);

        // Clouds are kept out of main, so neither erosion nor the Reliquary clearing affects them.
        // Needles get their own clearing term. The clamp to +/-64 limits the magnitude before cell
        // interpolation.
        DensityFunction finalDensity = DensityFunctions.interpolated(
                DensityFunctions.max(DensityFunctions.max(main, clouds(f, y)),
                        DensityFunctions.add(needles(f, y), reliquaryClearing)).clamp(-64.0, 64.0));

        DensityFunction zero = DensityFunctions.zero();
        // Only the climate slots and finalDensity carry fields; the rest are zero. The climate
        // fields are reused as the parameters for biome placement.
        return new NoiseRouter(
                zero, zero, zero, zero,
                f.gilded,                         // temperature
                f.rustworks,                      // vegetation
                f.archipelago,                    // continents
                zero,                             // erosion
                zero,                             // depth
                f.inversion,                      // ridges
                DensityFunctions.constant(-1.0),  // initial density without jaggedness
                finalDensity,
                zero, zero, zero);
    }

    /** Mask breakpoints shared by every island profile. */
    private static final float[] PROFILE_M = {-1f, 0f, 0.04f, 0.12f, 0.35f, 1f};

    // ---- Island profiles: how far the top face rises and the underside drops for a given mask ----
    /** Island layers: a shallow top face over a deep underside. */
    private static final float[] UPPER_FLAT = {-30f, 0f, 5f, 8f, 11f, 15f};
    private static final float[] UPPER_DEEP = {-60f, 0f, 10f, 26f, 46f, 58f};
    /** Islets: the same shape, smaller. */
    private static final float[] ISLET_FLAT = {-30f, 0f, 3f, 5f, 6f, 7f};
    private static final float[] ISLET_DEEP = {-40f, 0f, 6f, 14f, 22f, 28f};

    /**
     * Builds one tier. m is the mask minus the threshold, so m > 0 marks island columns. top is
     * how far solid reaches above height, and bottom is how far it reaches below.
     */
    private static DensityFunction islandLayer(Fields f, DensityFunction y,
                                               net.minecraft.resources.ResourceKey<NormalNoise.NoiseParameters> maskKey,
                                               net.minecraft.resources.ResourceKey<NormalNoise.NoiseParameters> heightKey,
                                               double layerBase, double layerSpread,
                                               DensityFunction threshold, DensityFunction hills,
                                               DensityFunction peaks, DensityFunction drips) {
        // The mask is sampled at frequency 1. rustScar re-samples it at 3x, subtracts 0.7 of the
        // base mask, and shifts by -0.14, blending in only where rustInside is above 0.
        DensityFunction m = noise2d(f.noises, maskKey, 1.0);
        // Inside the rustworks the mask is overlaid with a higher-frequency
        // sample of the same noise.
        DensityFunction rustScar = DensityFunctions.add(DensityFunctions.add(
                noise2d(f.noises, maskKey, RUST_MASK_SCALE),
                DensityFunctions.mul(m, DensityFunctions.constant(-0.7))),
                DensityFunctions.constant(-RUST_MASK_SHIFT));
        m = DensityFunctions.add(m, DensityFunctions.mul(f.rustInside, rustScar));
        // Inverted and gilded areas gain up to +0.08 and +0.10 of mask. A full channel subtracts
        // 1.2, which is enough to cut through any island.
        m = flatCache(DensityFunctions.add(
                DensityFunctions.add(m, DensityFunctions.mul(threshold, DensityFunctions.constant(-1.0))),
                DensityFunctions.add(DensityFunctions.add(
                                DensityFunctions.mul(f.invertBlend, DensityFunctions.constant(0.08)),
                                DensityFunctions.mul(f.gildedBlend, DensityFunctions.constant(0.10))),
                        // The rustworks channel cuts into the islands.
                        DensityFunctions.mul(f.rustChannel, DensityFunctions.constant(-RUST_CARVE)))));

        // Layer centre: layerBase +/- layerSpread, for example 118 +/- 16 for the lower tier.
        DensityFunction height = flatCache(DensityFunctions.add(
                DensityFunctions.constant(layerBase),
                DensityFunctions.mul(noise2d(f.noises, heightKey, 1.0), DensityFunctions.constant(layerSpread))));

        // Clamped masks: `inner` gates ridges and drips, `core` gates the rolling hills.
        DensityFunction inner = flatCache(m.clamp(0.0, 0.125));
        DensityFunction core = flatCache(m.clamp(0.0, 0.300));
        DensityFunction flatFace = spline(m, PROFILE_M, UPPER_FLAT);
        DensityFunction deepFace = spline(m, PROFILE_M, UPPER_DEEP);

        // Rolling hills and gilded ridges dress the top face; drips hang from the underside.
        DensityFunction rolling = DensityFunctions.mul(
                DensityFunctions.mul(DensityFunctions.mul(hills, core), DensityFunctions.constant(85.0)), f.rustFlat);
        // The crown appears only where the gilded blend is present.
        DensityFunction crown = DensityFunctions.mul(DensityFunctions.mul(peaks, DensityFunctions.mul(f.gildedBlend, inner)), DensityFunctions.constant(360.0));
        DensityFunction hang = DensityFunctions.mul(DensityFunctions.mul(drips, inner), DensityFunctions.constant(260.0));

        DensityFunction top = DensityFunctions.add(DensityFunctions.add(flatFace, rolling), crown);
        // rustThin scales the whole underside, including drips, by up to 0.5.
        DensityFunction bottom = DensityFunctions.mul(DensityFunctions.add(deepFace, hang), f.rustThin);

        // Inverted continents swap the profiles: a deep top and a shallow underside.
        DensityFunction invTop = DensityFunctions.mul(deepFace, DensityFunctions.constant(0.80));
        DensityFunction invBottom = DensityFunctions.add(
                DensityFunctions.add(DensityFunctions.mul(flatFace, DensityFunctions.constant(1.20)),
                        DensityFunctions.mul(rolling, DensityFunctions.constant(0.70))),
                DensityFunctions.mul(hang, DensityFunctions.constant(0.25)));
        // invertBlend is 0 to 1, so partial blends give intermediate shapes rather than a hard
        // swap.
        top = flatCache(DensityFunctions.lerp(f.invertBlend, top, invTop));
        bottom = flatCache(DensityFunctions.lerp(f.invertBlend, bottom, invBottom));

        // Solid where the block lies below the top face and above the underside.
        DensityFunction z = DensityFunctions.add(y, DensityFunctions.mul(height, DensityFunctions.constant(-1.0)));
        // The result is positive only when -bottom < z < top. For example, with height 118, top 8
        // and bottom 26, blocks from y 92 to 126 are solid.
        return DensityFunctions.min(
                DensityFunctions.add(top, DensityFunctions.mul(z, DensityFunctions.constant(-1.0))),
                DensityFunctions.add(bottom, z));
    }

    // ============================================================
    //  Islets: small scattered islands.
    // ============================================================
    private static DensityFunction islets(Fields f, DensityFunction y, DensityFunction hills) {
        // The same field picks both the lower islet threshold and the low islet height over the
        // mist sea.
        DensityFunction mistWeight = f.mistseaBlend;
        // Islets are more common over the mist sea.
        DensityFunction threshold = DensityFunctions.lerp(mistWeight, 0.52, DensityFunctions.constant(0.42));
        DensityFunction m = flatCache(DensityFunctions.add(DensityFunctions.add(
                DensityFunctions.mul(noise2d(f.noises, ModNoises.ISLET_MASK, 1.0), DensityFunctions.constant(1.0)),
                DensityFunctions.mul(threshold, DensityFunctions.constant(-1.0))),
                // The rustworks channel cuts into the islets too.
                DensityFunctions.mul(f.rustChannel, DensityFunctions.constant(-RUST_CARVE))));

        // The two heights share one ISLET_HEIGHT sample. They span 80..200 and 70..82.
        DensityFunction landHeight = flatCache(DensityFunctions.add(DensityFunctions.constant(140.0),
                DensityFunctions.mul(noise2d(f.noises, ModNoises.ISLET_HEIGHT, 1.0), DensityFunctions.constant(60.0))));
        DensityFunction seaHeight = flatCache(DensityFunctions.add(DensityFunctions.constant(76.0),
                DensityFunctions.mul(noise2d(f.noises, ModNoises.ISLET_HEIGHT, 1.0), DensityFunctions.constant(6.0))));
        // Uses landHeight where mistWeight is 0 and seaHeight where it is 1.
        DensityFunction h = flatCache(DensityFunctions.lerp(mistWeight, landHeight, seaHeight));

        // Flat tops with a small hill bulge, and tapering undersides.
        DensityFunction top = flatCache(DensityFunctions.add(
                spline(m, PROFILE_M, ISLET_FLAT),
                DensityFunctions.mul(DensityFunctions.mul(hills, m.clamp(0.0, 0.10)), DensityFunctions.constant(20.0))));
        // Islet undersides reach at most 28 blocks, against 58 for the tiers.
        DensityFunction bottom = flatCache(spline(m, PROFILE_M, ISLET_DEEP));
        DensityFunction z = DensityFunctions.add(y, DensityFunctions.mul(h, DensityFunctions.constant(-1.0)));
        return DensityFunctions.min(
                DensityFunctions.add(top, DensityFunctions.mul(z, DensityFunctions.constant(-1.0))),
                DensityFunctions.add(bottom, z));
    }

    // ============================================================
    //  The sea of cloud: one continuous drifting matter band.
    // ============================================================
    private static DensityFunction clouds(Fields f, DensityFunction y) {
        // This 3D noise, added at +/-2, roughens every cloud surface.
        DensityFunction microDetail = DensityFunctions.noise(f.noises.getOrThrow(ModNoises.CLOUD_SURFACE), 1.0, 0.8);
        DensityFunction softCloud = flatCache(noise2d(f.noises, ModNoises.CLOUD_SURFACE, 0.5));
        DensityFunction swellField = flatCache(noise2d(f.noises, ModNoises.CLOUD_HOLES, 2.0));

        // Top of the band, raised a little over the mist sea.
        DensityFunction swells = flatCache(DensityFunctions.add(DensityFunctions.add(DensityFunctions.add(
                DensityFunctions.constant(53.0),
                DensityFunctions.mul(softCloud.abs(), DensityFunctions.constant(11.0))),
                DensityFunctions.mul(swellField, DensityFunctions.constant(4.0))),
                DensityFunctions.mul(f.mistseaBlend, DensityFunctions.constant(3.0))));
        // The bottom is 45 +/- 3. Where top and bottom cross, the band is empty.
        DensityFunction bottom = flatCache(DensityFunctions.add(DensityFunctions.constant(45.0),
                DensityFunctions.mul(softCloud, DensityFunctions.constant(-3.0))));
        // The hole depth is 0 for noise <= 0.18 and rises 70 per unit, capped at 40. Noise 0.30
        // gives 8.4.
        DensityFunction holes = flatCache(DensityFunctions.mul(DensityFunctions
                .add(noise2d(f.noises, ModNoises.CLOUD_HOLES, 1.0), DensityFunctions.constant(-0.18)),
                DensityFunctions.constant(70.0)).clamp(0.0, 40.0));
        // Positive between bottom and swells; the thickness is the density at the band centre.
        DensityFunction band = DensityFunctions.min(
                DensityFunctions.add(swells, DensityFunctions.mul(y, DensityFunctions.constant(-1.0))),
                DensityFunctions.add(y, DensityFunctions.mul(bottom, DensityFunctions.constant(-1.0))));
        return DensityFunctions.add(
                DensityFunctions.add(band, DensityFunctions.mul(microDetail, DensityFunctions.constant(2.0))),
                DensityFunctions.mul(holes, DensityFunctions.constant(-1.0)));
    }

    // ============================================================
    //  The needle field: rock spires rising from below.
    // ============================================================
    private static final double NEEDLE_HEIGHT = 98.0;

    /**
     * The needle field is offset by -(y + 65), so the density equals NeedleField's value minus the
     * height above y = -65. A column stays solid up to about y = field - 65.
     */
    private static DensityFunction needles(Fields f, DensityFunction y) {
        DensityFunction nf = flatCache(new NeedleField(holder(f.noises, ModNoises.NEEDLE_A), holder(f.noises, ModNoises.NEEDLE_B),
                holder(f.noises, ModNoises.SPIRES), NEEDLE_HEIGHT));
        // Density falls by one per block above y=-65.
        DensityFunction rise = DensityFunctions.add(y, DensityFunctions.constant(65.0));
        return DensityFunctions.add(nf, DensityFunctions.mul(rise, DensityFunctions.constant(-1.0)));
    }

    /**
     * Wraps a registered noise for the custom density functions; this fails if the key is missing.
     */
    private static DensityFunction.NoiseHolder holder(HolderGetter<NormalNoise.NoiseParameters> noises,
                                                      net.minecraft.resources.ResourceKey<NormalNoise.NoiseParameters> key) {
        return new DensityFunction.NoiseHolder(noises.getOrThrow(key));
    }

    // ============================================================
    //  Surface rules: the colour of each column.
    // ============================================================
    static SurfaceRules.RuleSource surfaceRules() {
        var pearl = state(ModBlocks.PEARLSTONE.get().defaultBlockState());
        var dusk = state(ModBlocks.DUSKSLATE.get().defaultBlockState());
        var soil = state(ModBlocks.SKYSOIL.get().defaultBlockState());
        var grass = state(ModBlocks.SKYGRASS_BLOCK.get().defaultBlockState());
        // The inverted grass block goes on ceilings of hanging-roots islands.
        var hangGrass = state(ModBlocks.SKYGRASS_BLOCK.get().defaultBlockState()
                .setValue(SkygrassBlock.INVERTED, true));
        var mist = state(ModBlocks.MIST.get().defaultBlockState());
        var cloud = state(ModBlocks.DENSE_CLOUD.get().defaultBlockState());
        var turf = state(RustworksBlocks.OXIDE_TURF.get().defaultBlockState());
        var rustSoil = state(RustworksBlocks.RUSTSOIL.get().defaultBlockState());
        var rustSlate = state(RustworksBlocks.RUSTSLATE.get().defaultBlockState());

        // yBlockCheck matches y >= anchor. cloudBand therefore also holds above 64, so overCloud
        // must be tested before it in the final sequence.
        var cloudBand = SurfaceRules.yBlockCheck(VerticalAnchor.absolute(CLOUD_BAND_MIN), 0);
        var overCloud = SurfaceRules.yBlockCheck(VerticalAnchor.absolute(CLOUD_BAND_MAX), 0);
        // topMist is the top 2 blocks of floor; topCloud is the top 4, for the mist sea.
        var topMist = SurfaceRules.stoneDepthCheck(2, false, CaveSurface.FLOOR);
        var topCloud = SurfaceRules.stoneDepthCheck(4, false, CaveSurface.FLOOR);
        // With the surface depth added, upper is a slightly deeper floor layer than ON_FLOOR.
        var upper = SurfaceRules.stoneDepthCheck(2, true, CaveSurface.FLOOR);
        var under = SurfaceRules.stoneDepthCheck(1, true, CaveSurface.CEILING);
        var gilded = SurfaceRules.isBiome(ModBiomes.GILDED_RIDGE);
        var inverted = SurfaceRules.isBiome(ModBiomes.HANGING_ROOTS);
        var mistSea = SurfaceRules.isBiome(ModBiomes.MISTSEA);
        var rustworks = SurfaceRules.isBiome(ModBiomes.RUSTWORKS);
        // Grass patches on the Gilded Ridges.
        var grassy = SurfaceRules.noiseCondition(ModNoises.SURFACE_PATCHES, -0.15);
        // Dusk slate fades in below y=86..96.
        var duskFaces = SurfaceRules.verticalGradient("upfall:underside",
                VerticalAnchor.absolute(86), VerticalAnchor.absolute(96));
        // Pearlstone above the y=-12..14 gradient, dusk slate below.
        var sharpRock = SurfaceRules.not(SurfaceRules.verticalGradient("upfall:needle_tips",
                VerticalAnchor.absolute(-12), VerticalAnchor.absolute(14)));

        // On the mist sea the 4-deep rule wins first; elsewhere only 2 blocks of mist are used,
        // and the rest is dense cloud.
        var cloudRules = SurfaceRules.sequence(
                // The mist sea gets a thicker mist layer.
                SurfaceRules.ifTrue(mistSea, SurfaceRules.ifTrue(topCloud, mist)),
                SurfaceRules.ifTrue(topMist, mist),
                cloud);

        // Biome branches come before the generic rules. A gilded or rustworks column always ends
        // in that branch's fallback block, while an inverted column without a ceiling or under
        // match falls through to the generic rules.
        var islandRules = SurfaceRules.sequence(
                SurfaceRules.ifTrue(gilded, SurfaceRules.sequence(
                        // Grass only on non-steep floor within the patches; dusk slate elsewhere.
                        SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR,
                                SurfaceRules.ifTrue(grassy,
                                        SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.steep()), grass))),
                        dusk)),
                SurfaceRules.ifTrue(rustworks, SurfaceRules.sequence(
                        SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, turf),
                        SurfaceRules.ifTrue(upper, rustSoil),
                        rustSlate)),
                SurfaceRules.ifTrue(inverted, SurfaceRules.sequence(
                        SurfaceRules.ifTrue(SurfaceRules.ON_CEILING, hangGrass),
                        SurfaceRules.ifTrue(under, soil))),
                SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, grass),
                SurfaceRules.ifTrue(upper, soil),
                SurfaceRules.ifTrue(duskFaces, dusk),
                pearl);
        // Below y 30, the needle tips get pearlstone where the gradient does not hold, and dusk
        // slate elsewhere.
        var spireRules = SurfaceRules.sequence(
                SurfaceRules.ifTrue(sharpRock, pearl),
                dusk);

        // Ordered by altitude band: islands above 64, clouds from 30, spires below.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(overCloud, islandRules),
                SurfaceRules.ifTrue(cloudBand, cloudRules),
                spireRules);
    }

    private static SurfaceRules.RuleSource state(BlockState state) {
        return SurfaceRules.state(state);
    }

    // ============================================================
    //  Density helpers.
    // ============================================================

    /** A 2D noise: no vertical variation, so it can be flat-cached. */
    static DensityFunction noise2d(HolderGetter<NormalNoise.NoiseParameters> noises,
                                   net.minecraft.resources.ResourceKey<NormalNoise.NoiseParameters> key, double xz) {
        // A vertical scale of 0 makes the sample independent of y, which is what makes the
        // flatCache uses valid.
        return DensityFunctions.noise(noises.getOrThrow(key), xz, 0.0);
    }

    /** Linear ramp from 0 at {@code from} to 1 at {@code to}, clamped outside. */
    static DensityFunction ramp(DensityFunction input, double from, double to) {
        // from and to must differ, or the scale becomes infinite. from may exceed to, which
        // reverses the ramp. For example, ramp(x, 44, 8) gives 1 at 8 and 0 at 44.
        return DensityFunctions.mul(
                DensityFunctions.add(input, DensityFunctions.constant(-from)),
                DensityFunctions.constant(1.0 / (to - from))).clamp(0.0, 1.0);
    }

    /** Cubic spline through the samples, with slopes taken from the neighbouring points. */
    static DensityFunction spline(DensityFunction input, float[] locations, float[] values) {
        // The arrays must be the same length, with at least 2 points and strictly increasing
        // locations.
        DensityFunctions.Spline.Coordinate coordinate = new DensityFunctions.Spline.Coordinate(Holder.direct(input));
        CubicSpline.Builder<DensityFunctions.Spline.Point, DensityFunctions.Spline.Coordinate> builder = CubicSpline.builder(coordinate);
        for (int i = 0; i < locations.length; i++) {
            float slope;
            // End slopes are one-sided; inner slopes use the centred difference. For example, for
            // PROFILE_M/UPPER_FLAT at index 1, the slope is (5 - (-30)) / (0.04 - (-1)), about
            // 33.7.
            if (i == 0) slope = (values[1] - values[0]) / (locations[1] - locations[0]);
            else if (i == locations.length - 1) slope = (values[i] - values[i - 1]) / (locations[i] - locations[i - 1]);
            else slope = (values[i + 1] - values[i - 1]) / (locations[i + 1] - locations[i - 1]);
            builder.addPoint(locations[i], values[i], slope);
        }
        return DensityFunctions.spline(builder.build());
    }

}
