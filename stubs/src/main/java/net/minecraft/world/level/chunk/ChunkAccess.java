// Plain stand-in for the host's net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    private final java.util.Map<net.minecraft.world.level.levelgen.structure.Structure, net.minecraft.world.level.levelgen.structure.StructureStart> structureStarts = new java.util.LinkedHashMap<>();

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = heightAccessor;
    }

    public ChunkPos getPos() { return chunkPos; }

    @Override
    public int getMinY() { return levelHeightAccessor.getMinY(); }

    @Override
    public int getHeight() { return levelHeightAccessor.getHeight(); }

    public abstract BlockState setBlockState(BlockPos pos, BlockState state, int flags);

    public BlockState setBlockState(BlockPos pos, BlockState state) { return setBlockState(pos, state, 3); }

    /** One above the highest counting block at the chunk-local column (the bottom if none). */
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int localX, int localZ) {
        // Walks the column block by block from the top, while Minecraft reads the chunk's stored
        // heightmap.
        int x = chunkPos.getMinBlockX() + (localX & 15), z = chunkPos.getMinBlockZ() + (localZ & 15);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(cursor.setY(y)))) return y + 1;
        }
        return getMinY();
    }

    /**
     * Does nothing in this stub; Minecraft records the position so that the block is
     * post-processed later.
     */
    public void markPosForPostprocessing(BlockPos pos) {}

    /** World generation leaves a structure's start in the chunk it starts in. */
    public void setStartForStructure(net.minecraft.world.level.levelgen.structure.Structure structure,
            net.minecraft.world.level.levelgen.structure.StructureStart start) {
        structureStarts.put(structure, start);
    }

    public java.util.Map<net.minecraft.world.level.levelgen.structure.Structure, net.minecraft.world.level.levelgen.structure.StructureStart> getAllStarts() {
        return java.util.Collections.unmodifiableMap(structureStarts);
    }

    public abstract LevelChunkSection[] getSections();
}
