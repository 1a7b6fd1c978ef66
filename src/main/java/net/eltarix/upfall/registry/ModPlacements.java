/*
 * Registers a single placement-modifier type, surface_scan, in the "upfall" namespace so that
 * worldgen data can name SurfaceScanPlacement and decode it through its codec.
 */
package net.eltarix.upfall.registry;

import net.eltarix.upfall.worldgen.placement.SurfaceScanPlacement;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom placement-modifier types. */
public final class ModPlacements {

    private ModPlacements() {}

    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIERS =
            DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "upfall");

    /**
     * The outer lambda is the deferred supplier; the inner lambda is the PlacementModifierType
     * itself, whose only method returns the codec.
     */
    public static final DeferredHolder<PlacementModifierType<?>, PlacementModifierType<SurfaceScanPlacement>> SURFACE_SCAN =
            PLACEMENT_MODIFIERS.register("surface_scan", () -> () -> SurfaceScanPlacement.CODEC);
}
