package net.eltarix.upfall.worldgen.feature;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared staging for custom-shaped trees. Shapes collect log and leaf
 * positions, then place() writes the whole tree and sets each leaf's distance
 * by flood-fill from the logs; leaves the fill does not reach are made
 * persistent.
 */
final class TreeBuilder {
    private final WorldGenLevel level;
    private final Map<BlockPos, Direction.Axis> logs = new LinkedHashMap<>();
    private final Set<BlockPos> leaves = new LinkedHashSet<>();

    TreeBuilder(WorldGenLevel level) {
        this.level = level;
    }

    static boolean canReplace(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.is(ModTags.Blocks.FEATURE_REPLACEABLE)
                || state.canBeReplaced();
    }

    /** Adds a log where the space is replaceable or already a log, dropping any leaf staged there. */
    boolean log(BlockPos pos, Direction.Axis axis) {
        // Re-adding an existing log is allowed so overlapping shapes can overwrite its axis.
        if (!canReplace(level, pos) && !logs.containsKey(pos)) return false;
        leaves.remove(pos);
        logs.put(pos.immutable(), axis);
        return true;
    }

    /** Leaves only fill vacant space and never replace a log (keeps the flood-fill sane). */
    void leaf(BlockPos pos) {
        // Order matters: a leaf staged before a log at the same spot is later removed by log().
        if (logs.containsKey(pos) || !canReplace(level, pos)) return;
        leaves.add(pos.immutable());
    }

    boolean hasLog(BlockPos pos) {
        return logs.containsKey(pos);
    }

    /** Writes the tree: logs first, then leaves with their distance from the nearest log. */
    void place(Block log, Block leafBlock) {
        for (Map.Entry<BlockPos, Direction.Axis> entry : logs.entrySet()) {
            level.setBlock(entry.getKey(), log.defaultBlockState().setValue(RotatedPillarBlock.AXIS, entry.getValue()),
                    Block.UPDATE_CLIENTS);
        }
        Map<BlockPos, Integer> distance = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos pos : logs.keySet()) {
            distance.put(pos, 0);
            queue.add(pos);
        }
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            int d = distance.get(pos);
            // Leaf distance stops at 6 (the leaves block's maximum); leaves past it stay unreached
            // and become persistent.
            if (d >= 6) continue;
            // Uses all six directions, matching how leaves measure distance to logs.
            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                if (leaves.contains(next) && !distance.containsKey(next)) {
                    distance.put(next, d + 1);
                    queue.add(next);
                }
            }
        }
        for (BlockPos pos : leaves) {
            Integer d = distance.get(pos); // null: not reached from any log -> persistent
            BlockState state = leafBlock.defaultBlockState();
            state = d == null
                    ? state.setValue(LeavesBlock.PERSISTENT, true)
                    : state.setValue(LeavesBlock.DISTANCE, Math.max(1, d));
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
