/*
 * Holds the registers and keys for the stalled engine structure. TYPES and PIECES must be
 * registered on the mod event bus, which EngineModule does, before TYPE or PIECE can be resolved.
 * TYPE's structure type hands back StalledEngineStructure.CODEC. PIECE rebuilds saved pieces
 * through StalledEnginePiece's tag constructor. STALLED_ENGINE and STALLED_ENGINE_SET are only
 * keys into the structure and structure set registries, and nothing here registers values for
 * them.
 */
package net.eltarix.upfall.content.engine;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.engine.worldgen.StalledEnginePiece;
import net.eltarix.upfall.content.engine.worldgen.StalledEngineStructure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EngineStructures {

    private EngineStructures() {}

    //#region Structure Type
    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "upfall");

    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "upfall");

    /**
     * The outer lambda is the register's supplier. The inner lambda implements StructureType,
     * whose single method returns the codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<StalledEngineStructure>> TYPE =
            TYPES.register("stalled_engine", () -> () -> StalledEngineStructure.CODEC);

    /**
     * The cast to ContextlessType binds StalledEnginePiece::new to the constructor that takes only
     * a CompoundTag, so saved pieces are rebuilt without the serialization context.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE =
            PIECES.register("stalled_engine", () -> (StructurePieceType.ContextlessType) StalledEnginePiece::new);
    //#endregion

    //#region Keys
    public static final ResourceKey<Structure> STALLED_ENGINE =
            ResourceKey.create(Registries.STRUCTURE, Upfall.id("stalled_engine"));

    /**
     * This key reuses the "stalled_engine" path of STALLED_ENGINE, which does not clash because
     * the two keys belong to different registries.
     */
    public static final ResourceKey<StructureSet> STALLED_ENGINE_SET =
            ResourceKey.create(Registries.STRUCTURE_SET, Upfall.id("stalled_engine"));
    //#endregion
}
