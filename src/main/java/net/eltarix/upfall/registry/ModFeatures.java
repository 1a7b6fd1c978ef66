/*
 * Registers nine world generation features, each a feature class paired with
 * NoneFeatureConfiguration.CODEC, so configured features in data pass an empty config and every
 * shape, size and block choice lives inside the feature class itself. Instances are created only
 * when FEATURES fires on a mod event bus, and the holders resolve after that. Configured and
 * placed features elsewhere refer to these by their upfall ids.
 */
package net.eltarix.upfall.registry;

import net.eltarix.upfall.worldgen.feature.DriftingRuinsFeature;
import net.eltarix.upfall.worldgen.feature.GildrootTreeFeature;
import net.eltarix.upfall.worldgen.feature.HangingGlowvineFeature;
import net.eltarix.upfall.worldgen.feature.InvertedObservatoryFeature;
import net.eltarix.upfall.worldgen.feature.MistglowCrystalFeature;
import net.eltarix.upfall.worldgen.feature.SkyStreamFeature;
import net.eltarix.upfall.worldgen.feature.SkyreachTreeFeature;
import net.eltarix.upfall.worldgen.feature.UpdraftColumnFeature;
import net.eltarix.upfall.worldgen.feature.UpfallCascadeFeature;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {

    private ModFeatures() {
    }

    /**
     * Registry names here become the ids that configured feature JSON points at, so renaming one
     * breaks every configured feature that still names the old id.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "upfall");

    /**
     * The supplier runs once during registration, and one feature instance then serves every
     * placement in every world.
     */
    public static final DeferredHolder<Feature<?>, SkyreachTreeFeature> SKYREACH_TREE =
            FEATURES.register("skyreach_tree", () -> new SkyreachTreeFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, GildrootTreeFeature> GILDROOT_TREE =
            FEATURES.register("gildroot_tree", () -> new GildrootTreeFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, HangingGlowvineFeature> HANGING_GLOWVINE =
            FEATURES.register("hanging_glowvine", () -> new HangingGlowvineFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, MistglowCrystalFeature> MISTGLOW_CRYSTAL =
            FEATURES.register("mistglow_crystal", () -> new MistglowCrystalFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, UpdraftColumnFeature> UPDRAFT_COLUMN =
            FEATURES.register("updraft_column", () -> new UpdraftColumnFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, UpfallCascadeFeature> UPFALL_CASCADE =
            FEATURES.register("upfall_cascade", () -> new UpfallCascadeFeature(NoneFeatureConfiguration.CODEC));

    /**
     * Still a plain Feature with no configuration, so any variety between placements has to come
     * from the random source and position given to the feature.
     */
    public static final DeferredHolder<Feature<?>, DriftingRuinsFeature> DRIFTING_RUINS =
            FEATURES.register("drifting_ruins", () -> new DriftingRuinsFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, InvertedObservatoryFeature> INVERTED_OBSERVATORY =
            FEATURES.register("inverted_observatory", () -> new InvertedObservatoryFeature(NoneFeatureConfiguration.CODEC));

    /**
     * Adding a feature means adding its holder here and a configured feature that uses its id,
     * since the codec accepts no settings.
     */
    public static final DeferredHolder<Feature<?>, SkyStreamFeature> SKY_STREAM =
            FEATURES.register("sky_stream", () -> new SkyStreamFeature(NoneFeatureConfiguration.CODEC));
}
