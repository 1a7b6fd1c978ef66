package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A wrapper over a {@link WorldGenLevel} for structure-building features that clips every read
 * and write to the 3×3 chunk area centred on the origin's chunk. Positions outside it are
 * treated as neither open nor writable.
 */
final class FeatureRegion {

    /** Side of the square footprint, in blocks. */
    static final int SIZE = 48;

    private final WorldGenLevel level;
    final int minX;
    final int minZ;

    FeatureRegion(WorldGenLevel level, BlockPos origin) {
        this.level = level;
        // Starts one chunk west and north of the origin's chunk, giving three chunks (48 blocks)
        // across.
        this.minX = SectionPos.blockToSectionCoord(origin.getX()) * 16 - 16;
        this.minZ = SectionPos.blockToSectionCoord(origin.getZ()) * 16 - 16;
    }

    boolean contains(int x, int z) {
        return x >= minX && x < minX + SIZE && z >= minZ && z < minZ + SIZE;
    }

    boolean contains(BlockPos pos) {
        // Also rejects positions above or below the build height.
        return contains(pos.getX(), pos.getZ()) && !level.isOutsideBuildHeight(pos);
    }

    /** Surface height at a column, or {@link Integer#MIN_VALUE} when it is outside the footprint. */
    int surface(int x, int z) {
        return contains(x, z)
                ? level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z)
                : Integer.MIN_VALUE;
    }

    /** The block state at {@code pos}, or void air when it is outside the footprint. */
    BlockState get(BlockPos pos) {
        return contains(pos) ? level.getBlockState(pos) : Blocks.VOID_AIR.defaultBlockState();
    }

    boolean isOpen(BlockPos pos) {
        if (!contains(pos)) return false;
        BlockState state = level.getBlockState(pos);
        // Mist counts as open space, the same as air and replaceable blocks.
        return state.isAir() || state.canBeReplaced() || state.is(ModBlocks.MIST.get());
    }

    void set(BlockPos pos, BlockState state) {
        // Writes outside the region are dropped without notice.
        if (contains(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    /** Writes only into open space, so ruins read as scaffolded onto the terrain, not bored through it. */
    void setIfOpen(BlockPos pos, BlockState state) {
        if (isOpen(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    WorldGenLevel level() {
        return level;
    }
}
