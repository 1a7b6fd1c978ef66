/*
 * Holds the deferred registers for the grotto's structure type and piece type under the "upfall"
 * namespace, plus resource keys for the structure and structure set defined in data. TYPES and
 * PIECES must be registered on the mod event bus before TYPE or PIECE is read with get().
 */
package net.eltarix.upfall.content.grotto;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The grotto's registry entries and resource keys.
 */
public final class GrottoStructures {
    private GrottoStructures() {
    }

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "upfall");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "upfall");

    /**
     * The outer supplier creates the StructureType, and that type's only job is to return
     * GrottoStructure's codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<GrottoStructure>> TYPE =
            TYPES.register("crystal_grotto", () -> () -> GrottoStructure.CODEC);
    /**
     * Saved pieces are rebuilt by passing their tag to GrottoPiece's tag constructor; the
     * serialization context is not used.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE =
            PIECES.register("crystal_grotto", () -> (context, tag) -> new GrottoPiece(tag));

    /**
     * These keys only name entries; the structure and its set come from data, not from these
     * registers.
     */
    public static final ResourceKey<Structure> CRYSTAL_GROTTO =
            ResourceKey.create(Registries.STRUCTURE, Upfall.id("crystal_grotto"));
    public static final ResourceKey<StructureSet> CRYSTAL_GROTTO_SET =
            ResourceKey.create(Registries.STRUCTURE_SET, Upfall.id("crystal_grotto"));
}
