package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.Set;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A short winding skywater stream cut into sky grass. Random-walks a channel
 * from the origin, prunes cells that could leak, then turns the remaining
 * cells into skywater and any sky grass beneath them into sky soil.
 */
public class SkyStreamFeature extends Feature<NoneFeatureConfiguration> {

    public SkyStreamFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        // The channel is cut into the ground block under the origin, not the origin itself.
        BlockPos start = ctx.origin().below();
        if (!level.getBlockState(start).is(ModBlocks.SKYGRASS_BLOCK.get())) return false;

        int surface = start.getY();
        Set<BlockPos> cells = new LinkedHashSet<>();
        BlockPos.MutableBlockPos cursor = start.mutable();
        Direction heading = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        int length = 8 + random.nextInt(16);

        for (int step = 0; step < length; step++) {
            // Caps the walk at 14 blocks from the start on each axis.
            if (Math.abs(cursor.getX() - start.getX()) > 14 || Math.abs(cursor.getZ() - start.getZ()) > 14) break;
            if (!isGround(level.getBlockState(cursor))) break; // ran off the ground
            // Insertion order is kept so pruning and placement run in a fixed order for a given
            // seed.
            cells.add(cursor.immutable());
            if (random.nextInt(3) == 0) {
                BlockPos bank = cursor.relative(heading.getClockWise());
                if (isGround(level.getBlockState(bank))) cells.add(bank.immutable());
            }
            if (random.nextInt(4) == 0) {
                heading = random.nextBoolean() ? heading.getClockWise() : heading.getCounterClockWise();
            }
            cursor.move(heading);
            // Pins the walk to the starting layer, so the stream stays flat and never steps down
            // slopes.
            cursor.setY(surface);
        }
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (random.nextBoolean() && isGround(level.getBlockState(start.relative(dir)))) {
                cells.add(start.relative(dir));
            }
        }

        // Prune until stable: a cell without a solid bed, or with an open side, would leak.
        prune: for (;;) {
            for (BlockPos cell : cells) {
                if (!enclosed(level, cell, cells)) {
                    cells.remove(cell);
                    continue prune;
                }
            }
            break;
        }
        // Fewer than four surviving cells is treated as no stream.
        if (cells.size() < 4) return false;

        BlockState water = ModFluids.SKYWATER_BLOCK.get().defaultBlockState();
        for (BlockPos cell : cells) {
            BlockState head = level.getBlockState(cell.above());
            // Cells under a solid, non-replaceable block are skipped, though their neighbours were
            // checked assuming they hold water.
            if (!head.isAir() && !head.canBeReplaced()) continue; // only where the space above can be cleared

            level.setBlock(cell.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            level.setBlock(cell, water, Block.UPDATE_CLIENTS);
            if (level.getBlockState(cell.below()).is(ModBlocks.SKYGRASS_BLOCK.get())) {
                level.setBlock(cell.below(), ModBlocks.SKYSOIL.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }

    private static boolean isGround(BlockState state) {
        return state.is(ModBlocks.SKYGRASS_BLOCK.get()) || state.is(ModBlocks.SKYSOIL.get());
    }

    /** A cell holds water only if its bed is solid and each side is solid or another channel cell. */
    private static boolean enclosed(WorldGenLevel level, BlockPos cell, Set<BlockPos> cells) {
        if (!level.getBlockState(cell.below()).isSolid()) return false;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos next = cell.relative(dir);
            if (!cells.contains(next) && !level.getBlockState(next).isSolid()) return false;
        }
        return true;
    }
}
