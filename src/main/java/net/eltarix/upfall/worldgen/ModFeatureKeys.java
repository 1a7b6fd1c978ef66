/*
 * Declares the configured-feature keys for the skyreach and gildroot trees. Other modules can use
 * them, and the public key helper lets callers build further keys the same way. Nothing here
 * registers the features themselves.
 */
package net.eltarix.upfall.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** Resource keys for configured features that are referenced across modules. */
public final class ModFeatureKeys {

	private ModFeatureKeys() {
	}

	public static final ResourceKey<ConfiguredFeature<?, ?>> SKYREACH_TREE = key("skyreach_tree");
	public static final ResourceKey<ConfiguredFeature<?, ?>> GILDROOT_TREE = key("gildroot_tree");

	public static ResourceKey<ConfiguredFeature<?, ?>> key(String name) {
		return ResourceKey.create(Registries.CONFIGURED_FEATURE, Upfall.id(name));
	}
}
