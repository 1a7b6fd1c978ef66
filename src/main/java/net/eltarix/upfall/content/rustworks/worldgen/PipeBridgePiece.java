/*
 * Cuts a PipeBridge into structure pieces that each cover a run of consecutive deck positions and
 * place only the cross-sections in that run. addAll steps from first() to last() in strides of
 * SEGMENT, and each piece takes its bounding box from the bridge over its own range. A piece saves
 * the whole bridge plus its range, so the tag constructor can rebuild the same piece. In
 * postProcess, every block goes through a Sink that clips writes to the given box.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * A bridge, cut into segments of {@link PipeBridge#SEGMENT} cells along its length. Each piece
 * carries the whole bridge but places only its own range of it.
 */
public class PipeBridgePiece extends StructurePiece {

    private final PipeBridge bridge;
    private final int from;
    private final int to;

    public PipeBridgePiece(PipeBridge bridge, int from, int to) {
        // The box is computed from deck heights over this range only, so a sagging middle segment
        // gets a lower box than the heads.
        super(RustworksStructures.PIECE.get(), 0, bridge.bounds(from, to));
        this.bridge = bridge;
        this.from = from;
        this.to = to;
    }

    public PipeBridgePiece(CompoundTag tag) {
        super(RustworksStructures.PIECE.get(), tag);
        // Reads back the same keys that addAdditionalSaveData writes.
        this.bridge = PipeBridge.load(McNbt.getCompound(tag, "Bridge"));
        this.from = McNbt.getInt(tag, "From");
        this.to = McNbt.getInt(tag, "To");
    }

    /** Cuts the deck into sections of SEGMENT cells. Each section builds itself. */
    public static void addAll(StructurePiecesBuilder builder, PipeBridge bridge) {
        // Example: with first() -3 and last() 40, the ranges are -3..12, 13..28 and 29..40, with
        // the last one clamped to last().
        for (int t = bridge.first(); t <= bridge.last(); t += PipeBridge.SEGMENT)
            builder.addPiece(new PipeBridgePiece(bridge, t, Math.min(bridge.last(), t + PipeBridge.SEGMENT - 1)));
    }

    public PipeBridge bridge() {
        return bridge;
    }

    public int from() {
        return from;
    }

    public int to() {
        return to;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.put("Bridge", bridge.save());
        tag.putInt("From", from);
        tag.putInt("To", to);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        PipeBridge.Sink sink = new PipeBridge.Sink() {
            @Override
            public boolean isOpen(BlockPos pos) {
                // Cells outside the box count as closed, so optional blocks such as flange rings
                // and valves are skipped there.
                if (!box.isInside(pos))
                    return false;
                BlockState state = level.getBlockState(pos);
                // Mist counts as open along with air and replaceable blocks, so pipe plating may
                // overwrite it.
                return state.isAir() || state.canBeReplaced() || state.is(ModBlocks.MIST.get());
            }

            @Override
            public void set(BlockPos pos, BlockState state) {
                // place writes shell and hollow cells without checking isOpen, so this check is
                // what keeps them inside the box.
                if (box.isInside(pos))
                    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
        };

        for (int t = from; t <= to; t++)
            bridge.place(t, sink);
    }
}
