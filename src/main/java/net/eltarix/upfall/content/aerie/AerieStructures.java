/*
 * Holds the Pearl Aerie's registered structure type and piece type, plus plain keys naming its
 * structure, structure set and biome tag.
 */
package net.eltarix.upfall.content.aerie;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.aerie.worldgen.AeriePiece;
import net.eltarix.upfall.content.aerie.worldgen.PearlAerieStructure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry objects for the Pearl Aerie.
 */
public final class AerieStructures {

    private AerieStructures() {}

    /**
     * Both registers use the upfall namespace and take effect only once attached to the mod event
     * bus, as AerieModule.register does.
     */
    public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(
            Registries.STRUCTURE_TYPE, "upfall");
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(
            Registries.STRUCTURE_PIECE, "upfall");

    /**
     * The outer supplier builds a StructureType whose single codec method yields
     * PearlAerieStructure.CODEC; PearlAerieStructure.type() reads this holder back.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<PearlAerieStructure>> PEARL_AERIE_TYPE =
            TYPES.register("pearl_aerie", () -> () -> PearlAerieStructure.CODEC);

    /**
     * The ContextlessType cast selects the AeriePiece(CompoundTag) constructor for reloading saved
     * pieces; both AeriePiece constructors call get() on this holder, so pieces can be made only
     * after registration.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PEARL_AERIE_PIECE =
            PIECES.register("pearl_aerie", () -> (StructurePieceType.ContextlessType) AeriePiece::new);

    /**
     * Keys only: creating them registers nothing, so the structure, its set and the tag must be
     * supplied as data under these ids.
     */
    public static final ResourceKey<Structure> PEARL_AERIE =
            ResourceKey.create(Registries.STRUCTURE, Upfall.id("pearl_aerie"));
    public static final ResourceKey<StructureSet> PEARL_AERIE_SET =
            ResourceKey.create(Registries.STRUCTURE_SET, Upfall.id("pearl_aerie"));

    public static final TagKey<Biome> HAS_PEARL_AERIE =
            TagKey.create(Registries.BIOME, Upfall.id("has_structure/pearl_aerie"));
}
