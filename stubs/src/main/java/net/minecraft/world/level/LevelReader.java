// Plain stand-in for the host's net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    int getSeaLevel();

    ChunkAccess getChunk(int chunkX, int chunkZ);

    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    default boolean hasChunk(int chunkX, int chunkZ) { return true; }

    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    default boolean hasChunkAt(int x, int z) { return hasChunk(x >> 4, z >> 4); }

    default boolean isAreaLoaded(BlockPos center, int range) { return true; }

    /** One above the highest block of the column that the heightmap type counts; the bottom if none. */
    default int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(pos.setY(y)))) return y + 1;
        }
        return getMinY();
    }

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Any fluid counts here, lava too; the game checks the water tag.
     */
    default boolean isWaterAt(BlockPos pos) { return !getFluidState(pos).isEmpty(); }

    /** Plain light: the block light around nothing; full sky light where no blocking block stands above. */
    int getMaxLocalRawBrightness(BlockPos pos);
}
