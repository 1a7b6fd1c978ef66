/*
 * Registers three density function types under the upfall namespace, so worldgen data can name
 * them by id. Each supplier returns the static MapCodec that its class already exposes rather than
 * building a new codec. The entries appear only once DENSITY_FUNCTION_TYPES is registered on a mod
 * event bus.
 */
package net.eltarix.upfall.registry;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.worldgen.NeedleField;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.eltarix.upfall.worldgen.RustworksZones;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDensityFunctions {

    private ModDensityFunctions() {
    }

    public static final DeferredRegister<MapCodec<? extends DensityFunction>> DENSITY_FUNCTION_TYPES =
            DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, "upfall");

    /**
     * The registry name is "needles", not the class name, so data must refer to upfall:needles.
     */
    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<NeedleField>> NEEDLES =
            DENSITY_FUNCTION_TYPES.register("needles", () -> NeedleField.MAP_CODEC);

    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<RustworksZones>> RUSTWORKS_ZONES =
            DENSITY_FUNCTION_TYPES.register("rustworks_zones", () -> RustworksZones.MAP_CODEC);

    public static final DeferredHolder<MapCodec<? extends DensityFunction>, MapCodec<ReliquaryZones>> RELIQUARY_ZONES =
            DENSITY_FUNCTION_TYPES.register("reliquary_zones", () -> ReliquaryZones.MAP_CODEC);
}
