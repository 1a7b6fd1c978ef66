/*
 * Places an updraft vent with a column of updraft mist above it. place sinks through mist to find
 * solid ground, then asks findTargetTop for a column top based on nearby surface heights. It
 * verifies that the whole path holds only air or mist, and only after that writes the vent and the
 * column. If any step fails, nothing is placed.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * An updraft vent on solid ground below any mist, with a column of updraft
 * mist rising from it to just above the lowest nearby surface that is 14 to
 * 170 blocks above the vent. The column's path must hold nothing but air or
 * mist.
 */
public class UpdraftColumnFeature extends Feature<NoneFeatureConfiguration> {
    private static final int MIN_RISE = 14;
    private static final int MAX_RISE = 170;
    /**
     * Horizontal offsets probed in each of the four directions, giving sixteen height samples.
     */
    private static final int[] DISTANCES = {3, 4, 5, 6};

    public UpdraftColumnFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos base = context.origin().below();
        // Descends through mist so the vent sits on the ground below it, stopping at the floor
        // given by McLevel.minY.
        while (level.getBlockState(base).is(ModBlocks.MIST.get()) && base.getY() > McLevel.minY(level)) {
            base = base.below();
        }
        if (!level.getBlockState(base).isSolid()) {
            return false;
        }

        BlockPos vent = base.above();
        int target = findTargetTop(level, vent, random);
        if (target < 0) {
            return false;
        }

        // The whole path is checked before any write, so a blocked path leaves no partial column.
        for (int y = vent.getY() + 1; y <= target; y++) {
            BlockState state = level.getBlockState(new BlockPos(vent.getX(), y, vent.getZ()));
            if (!state.isAir() && !state.is(ModBlocks.MIST.get())) {
                return false;
            }
        }

        level.setBlock(vent, ModBlocks.UPDRAFT_VENT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        BlockState column = ModBlocks.UPDRAFT_MIST.get().defaultBlockState();
        for (int y = vent.getY() + 1; y <= target; y++) {
            level.setBlock(new BlockPos(vent.getX(), y, vent.getZ()), column, Block.UPDATE_CLIENTS);
        }
        return true;
    }

    private static int findTargetTop(WorldGenLevel level, BlockPos vent, RandomSource random) {
        int best = -1;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            for (int distance : DISTANCES) {
                BlockPos probe = vent.relative(direction, distance)
                    .relative(direction.getClockWise(), random.nextInt(3) - 1);
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, probe.getX(), probe.getZ());
                int rise = top - vent.getY();
                // Keeps the lowest surface in range. For example, with the vent at y 70, tops of
                // 80, 90 and 300 give rises of 10, 20 and 230, and only 90 qualifies.
                if (rise >= MIN_RISE && rise <= MAX_RISE && (best < 0 || top < best)) {
                    best = top;
                }
            }
        }
        // The target is three above that surface, capped at the top buildable y. With best at 90,
        // the column fills y 71 to 93.
        return best < 0 ? -1 : Math.min(McLevel.maxYExclusive(level) - 1, best + 3);
    }
}
