/*
 * Registers two point-of-interest types that each match every block state of one mod block, the
 * portal and the vent, so the game's POI index tracks those blocks whatever their property values.
 */
package net.eltarix.upfall.registry;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Point-of-interest types covering every state of the mod's portal and vent blocks. */
public final class ModPoiTypes {

    private ModPoiTypes() {}

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "upfall");

    /**
     * Block states are read inside the supplier, so this relies on ModBlocks being registered
     * before POI types. The 0 and 1 are the maximum ticket count and the valid range.
     */
    public static final DeferredHolder<PoiType, PoiType> HALO_PORTAL =
            POI_TYPES.register("halo_portal", () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.HALO_PORTAL.get().getStateDefinition().getPossibleStates()), 0, 1));

    public static final DeferredHolder<PoiType, PoiType> UPDRAFT_VENT =
            POI_TYPES.register("updraft_vent", () -> new PoiType(
                    ImmutableSet.copyOf(ModBlocks.UPDRAFT_VENT.get().getStateDefinition().getPossibleStates()), 0, 1));
}
