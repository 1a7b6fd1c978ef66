/*
 * Declares the dimension's named noise keys and registers a parameter set for each one in
 * bootstrap, so other worldgen code can look them up by key. Most sets go through the private
 * register helper, which splits the amplitudes into a required first value and a varargs tail. The
 * last key reuses a parameter object held by ReliquaryZones. Keys and registrations are paired by
 * hand, so a new key with no line in bootstrap has no registry entry.
 */
package net.eltarix.upfall.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * The named noise parameters of the dimension.
 *
 * <p>Each key declares its own {@link NormalNoise.NoiseParameters} — the first
 * octave plus the run of amplitudes. Higher octaves are finer detail; lower
 * ones carry the broad shape.
 */
public final class ModNoises {

	private ModNoises() {
	}

	public static final ResourceKey<NormalNoise.NoiseParameters> ARCHIPELAGO = key("archipelago");

	public static final ResourceKey<NormalNoise.NoiseParameters> INVERSION = key("inversion");

	public static final ResourceKey<NormalNoise.NoiseParameters> GILDED = key("gilded");

	// --- Terrain fields ------------------------------------------------------------
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLAND_MASK_LOW = key("island_mask_low");
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLAND_MASK_HIGH = key("island_mask_high");
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLET_MASK = key("islet_mask");
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLAND_HEIGHT_LOW = key("island_height_low");
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLAND_HEIGHT_HIGH = key("island_height_high");
	public static final ResourceKey<NormalNoise.NoiseParameters> ISLET_HEIGHT = key("islet_height");

	public static final ResourceKey<NormalNoise.NoiseParameters> HILLS = key("hills");
	public static final ResourceKey<NormalNoise.NoiseParameters> EROSION = key("erosion");
	public static final ResourceKey<NormalNoise.NoiseParameters> RIDGE_PEAKS = key("ridge_peaks");

	public static final ResourceKey<NormalNoise.NoiseParameters> CLOUD_HOLES = key("cloud_holes");
	public static final ResourceKey<NormalNoise.NoiseParameters> CLOUD_SURFACE = key("cloud_surface");

	// --- Shape noises ---------------------------------------------------------------
	public static final ResourceKey<NormalNoise.NoiseParameters> SPIRES = key("spires");
	public static final ResourceKey<NormalNoise.NoiseParameters> NEEDLE_A = key("needle_a");
	public static final ResourceKey<NormalNoise.NoiseParameters> NEEDLE_B = key("needle_b");

	public static final ResourceKey<NormalNoise.NoiseParameters> SURFACE_PATCHES = key("surface_patches");
	public static final ResourceKey<NormalNoise.NoiseParameters> STALACTITES = key("stalactites");
	public static final ResourceKey<NormalNoise.NoiseParameters> SWELLS = key("swells");
	public static final ResourceKey<NormalNoise.NoiseParameters> RIFTS = key("rifts");
	public static final ResourceKey<NormalNoise.NoiseParameters> RUSTWORKS = key("rustworks");

	public static final ResourceKey<NormalNoise.NoiseParameters> RELIQUARY = key("reliquary");

	public static void bootstrap(BootstrapContext<NormalNoise.NoiseParameters> context) {
		// First octave -10 with three amplitudes gives octaves -10, -9 and -8. Octave n samples at
		// frequency 2^n, so the broadest layer spans about 1024 blocks and each following layer
		// half that, at weights 1.0, 1.0 and 0.5.
		register(context, ARCHIPELAGO, -10, 1.0, 1.0, 0.5);

		register(context, INVERSION, -9, 1.0, 0.6);
		register(context, GILDED, -9, 1.0, 0.6);

		// The low and high variants of the island mask and height share identical parameters but
		// still differ in output, because each registry key seeds its own noise instance.
		register(context, ISLAND_MASK_LOW, -8, 1.0, 0.6, 0.4, 0.25);
		register(context, ISLAND_MASK_HIGH, -8, 1.0, 0.6, 0.4, 0.25);
		register(context, ISLET_MASK, -6, 1.0, 0.5, 0.3);
		register(context, ISLAND_HEIGHT_LOW, -8, 1.0, 0.5);
		register(context, ISLAND_HEIGHT_HIGH, -8, 1.0, 0.5);
		register(context, ISLET_HEIGHT, -7, 1.0, 0.5);
		register(context, HILLS, -6, 1.0, 0.5, 0.25);
		register(context, EROSION, -5, 1.0, 0.5, 0.25);
		register(context, RIDGE_PEAKS, -6, 1.0, 0.5, 0.3);

		register(context, CLOUD_HOLES, -7, 1.0, 0.5, 0.25);
		register(context, CLOUD_SURFACE, -5, 1.0, 0.5);

		register(context, SPIRES, -7, 1.0, 0.3);
		// A single amplitude means one octave only, here octave -6, giving a smooth field with no
		// finer layer on top.
		register(context, NEEDLE_A, -6, 1.0);
		register(context, NEEDLE_B, -6, 1.0);

		register(context, SURFACE_PATCHES, -4, 1.0, 0.5);
		// Octave -3 is the finest base used in this class, so this field changes over roughly
		// eight blocks.
		register(context, STALACTITES, -3, 1.0, 0.4);
		register(context, SWELLS, -7, 1.0, 0.5);
		register(context, RIFTS, -8, 1.0, 0.4);
		register(context, RUSTWORKS, -9, 1.0, 0.6);

		// Registered directly rather than through the helper, since the parameter object already
		// exists as a field of ReliquaryZones.
		context.register(RELIQUARY, ReliquaryZones.NOISE_PARAMETERS);
	}

	/**
	 * Taking firstAmplitude apart from the varargs forces at least one amplitude at compile time.
	 * The octave count is one plus the length of the tail.
	 */
	private static void register(BootstrapContext<NormalNoise.NoiseParameters> context, ResourceKey<NormalNoise.NoiseParameters> key, int firstOctave, double firstAmplitude, double... amplitudes) {
		context.register(key, new NormalNoise.NoiseParameters(firstOctave, firstAmplitude, amplitudes));
	}

	private static ResourceKey<NormalNoise.NoiseParameters> key(String name) {
		return ResourceKey.create(Registries.NOISE, Upfall.id(name));
	}
}
