package net.eltarix.upfall.content.world.feature;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Crowns needles with Mistglow crystal: climbs from the needle in the origin
 * column to the highest nearby needle top, and replaces that top block and
 * the one above it with crystal.
 */
public class NeedleTipFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MAX_STEPS = 14;
    private static final int MIN_TIP_Y = -24;

    public NeedleTipFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        // Scanning starts one block below the origin so a needle directly under the feature point
        // is found.
        int startY = topOf(level, origin.getX(), origin.getY() - 1, origin.getZ());
        if (startY == Integer.MIN_VALUE) {
            return false; // no needle in this column
        }
        BlockPos.MutableBlockPos tip = new BlockPos.MutableBlockPos(
                origin.getX(), startY, origin.getZ());
        LongSet visited = new LongOpenHashSet();
        // Visited columns are keyed by X/Z only, so no column is entered twice and the climb
        // cannot loop.
        visited.add(McChunks.key(tip.getX(), tip.getZ()));
        // Follow the needle upwards along its highest neighbouring column.
        for (int step = 0; step < MAX_STEPS; step++) {
            BlockPos best = null;
            int bestY = tip.getY();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int nx = tip.getX() + dx;
                    int nz = tip.getZ() + dz;
                    if ((dx == 0 && dz == 0) || visited.contains(McChunks.key(nx, nz))) {
                        continue;
                    }
                    // stay within 14 blocks of the origin
                    if (Math.abs(nx - origin.getX()) > 14 || Math.abs(nz - origin.getZ()) > 14) {
                        continue;
                    }
                    int top = topOf(level, nx, tip.getY(), nz);
                    // A higher column always wins; an equal-height column is taken only as the
                    // first choice, which lets the climb cross a flat top.
                    if (top > bestY || (top == bestY && best == null && top == tip.getY())) {
                        bestY = top;
                        best = new BlockPos(nx, top, nz);
                    }
                }
            }
            // The climb stops when no unvisited neighbour is as high as the current tip.
            if (best == null) {
                break;
            }
            tip.set(best);
            visited.add(McChunks.key(tip.getX(), tip.getZ()));
        }
        // The tip must still be a needle block at or above Y -24; otherwise nothing is placed.
        if (tip.getY() < MIN_TIP_Y || !isNeedle(level.getBlockState(tip))) {
            return false;
        }
        // Replace the tip and the block above it with a two-tall crystal.
        BlockState crown = ModBlocks.MISTGLOW_CRYSTAL.get().defaultBlockState();
        // Skipping an already crowned tip stops a second run from stacking crystal on it.
        if (level.getBlockState(tip.above()).is(ModBlocks.MISTGLOW_CRYSTAL.get())) {
            return false;
        }
        level.setBlock(tip, crown, Block.UPDATE_CLIENTS);
        level.setBlock(tip.above(), crown, Block.UPDATE_CLIENTS);
        return true;
    }

    /** The Y of the needle tip in a column starting from {@code fromY}, or MIN_VALUE. */
    private static int topOf(WorldGenLevel level, int x, int fromY, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, fromY, z);
        if (isNeedle(level.getBlockState(cursor))) {
            // start is inside the needle: climb to its crown
            for (int up = 0; up < 48 && isNeedle(level.getBlockState(cursor.move(Direction.UP))); up++) {
                // climbing until the first non-needle block above the crown
            }
            return cursor.getY() - 1; // we moved one block past the crown
        }
        // start is above the needle: search downwards for its top
        for (int down = fromY - 1; down > fromY - 16; down--) {
            cursor.setY(down);
            if (isNeedle(level.getBlockState(cursor))) {
                return down;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static boolean isNeedle(BlockState state) {
        return state.is(ModBlocks.DUSKSLATE.get()) || state.is(ModBlocks.PEARLSTONE.get());
    }
}
