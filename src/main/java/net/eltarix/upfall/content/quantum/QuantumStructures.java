/*
 * Registers the custom world-generation types for the shifting vault and names its data-driven
 * entries. Three registries in the `upfall` namespace each receive one lazy holder. The structure
 * type returns `ShiftingVaultStructure.CODEC`, the piece type loads `ShiftingVaultPiece` from
 * saved data, and the placement type returns `ConfiguredSpreadPlacement.CODEC`. The resource keys
 * and biome tag are only ids; the structure, structure set and biome membership they name come
 * from data, not from this class.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.quantum.vault.ConfiguredSpreadPlacement;
import net.eltarix.upfall.content.quantum.vault.ShiftingVaultPiece;
import net.eltarix.upfall.content.quantum.vault.ShiftingVaultStructure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QuantumStructures {

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private QuantumStructures() {}

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "upfall");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "upfall");
    public static final DeferredRegister<StructurePlacementType<?>> PLACEMENTS =
            DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "upfall");

    /**
     * The outer lambda is the registry supplier. The inner one implements `StructureType`, whose
     * single method returns the codec used to read and write the structure.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<ShiftingVaultStructure>> SHIFTING_VAULT_TYPE =
            TYPES.register("shifting_vault", () -> () -> ShiftingVaultStructure.CODEC);
    /**
     * The cast selects `ContextlessType`, whose load takes only the saved tag. This needs
     * `ShiftingVaultPiece` to have a constructor accepting that tag.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> SHIFTING_VAULT_PIECE =
            PIECES.register("shifting_vault", () -> (StructurePieceType.ContextlessType) ShiftingVaultPiece::new);
    /**
     * Same two-level lambda as the structure type, with the placement codec as the returned value.
     */
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<ConfiguredSpreadPlacement>>
            CONFIGURED_SPREAD = PLACEMENTS.register("configured_spread", () -> () -> ConfiguredSpreadPlacement.CODEC);

    /**
     * The structure, structure set and structure type share the path `shifting_vault` but live in
     * different registries, so their ids do not collide.
     */
    public static final ResourceKey<Structure> SHIFTING_VAULT = ResourceKey.create(
            Registries.STRUCTURE, Upfall.id("shifting_vault"));
    public static final ResourceKey<StructureSet> SHIFTING_VAULT_SET = ResourceKey.create(
            Registries.STRUCTURE_SET, Upfall.id("shifting_vault"));
    /**
     * Which biomes belong to this tag is decided by tag data; this line only builds the key to
     * look it up.
     */
    public static final TagKey<Biome> HAS_SHIFTING_VAULT =
            TagKey.create(Registries.BIOME, Upfall.id("has_structure/shifting_vault"));
}
