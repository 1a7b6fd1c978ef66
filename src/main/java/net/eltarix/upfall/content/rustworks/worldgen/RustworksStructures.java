/*
 * Registers the pipe bridge's structure type and piece type through two deferred registers, and
 * supplies the bootstrap data that turns them into a placeable structure. structures builds the
 * structure with biomes taken from the HAS_PIPE_BRIDGE tag. structureSets wraps that structure key
 * in a random-spread set, so it needs the entry that structures registers.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.Upfall;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registration for the Rustworks pipe bridge structure (see {@link PipeBridgeStructure}): its structure
 * type, piece type, structure and {@link StructureSet}.
 */
public final class RustworksStructures {

    private RustworksStructures() {
    }

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "upfall");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "upfall");

    /**
     * The outer lambda is the register's supplier. The inner one is the StructureType itself,
     * whose only method returns the structure codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<PipeBridgeStructure>> TYPE =
            TYPES.register("pipe_bridge", () -> () -> PipeBridgeStructure.CODEC);
    /**
     * The cast makes the constructor reference implement ContextlessType, so a saved piece is
     * rebuilt from its tag alone.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE =
            PIECES.register("pipe_bridge_segment", () -> (StructurePieceType.ContextlessType) PipeBridgePiece::new);

    public static final ResourceKey<Structure> PIPE_BRIDGE =
            ResourceKey.create(Registries.STRUCTURE, Upfall.id("pipe_bridge"));
    public static final ResourceKey<StructureSet> PIPE_BRIDGE_SET =
            ResourceKey.create(Registries.STRUCTURE_SET, Upfall.id("pipe_bridge"));

    /** Biomes in which pipe bridges may generate. */
    public static final TagKey<Biome> HAS_PIPE_BRIDGE =
            TagKey.create(Registries.BIOME, Upfall.id("has_structure/pipe_bridge"));

    public static void structures(BootstrapContext<Structure> context) {
        // Starts are limited to biomes in the tag. NONE leaves the surrounding terrain unreshaped,
        // and pieces are placed during the surface-structures step.
        context.register(PIPE_BRIDGE, new PipeBridgeStructure(new Structure.StructureSettings.Builder(
                context.lookup(Registries.BIOME).getOrThrow(HAS_PIPE_BRIDGE))
                .generationStep(GenerationStep.Decoration.SURFACE_STRUCTURES)
                .terrainAdapation(TerrainAdjustment.NONE)
                .build()));
    }

    /**
     * The world is split into 4x4-chunk cells with one start attempt each. With separation 1, the
     * start falls in the first 3 chunks of its cell on each axis, so neighbouring starts are at
     * least 2 chunks apart (offset 2 in one cell, offset 0 in the next cell at 4). The last
     * argument is the salt mixed into each cell's seed.
     */
    public static void structureSets(BootstrapContext<StructureSet> context) {
        // Spacing of 4 chunks with a separation of 1 chunk.
        context.register(PIPE_BRIDGE_SET, new StructureSet(
                context.lookup(Registries.STRUCTURE).getOrThrow(PIPE_BRIDGE),
                new RandomSpreadStructurePlacement(4, 1, RandomSpreadType.LINEAR, 1307202611)));
    }
}
