/*
 * Decides which neighbouring blocks form tube links and searches the world for a tube from an
 * entrance to an exit. opensToward and connected hold the per-block rules, and findRoute runs a
 * breadth-first search over them. It records parent links so that trace can rebuild the ordered
 * block list for a PipeRoute. isIntact and exitClear later recheck a stored route and the exit's
 * discharge space, reading only block states.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.eltarix.upfall.content.machines.block.PneumaticPipeBlock;
import net.eltarix.upfall.content.machines.block.PneumaticPipeEntranceBlock;
import net.eltarix.upfall.content.machines.block.PneumaticPipeExitBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Finds contiguous pipe routes between an entrance and an exit by checking the structural
 * connection rules of neighbouring blocks.
 */
public final class PipeNetwork {

    /** Upper bound on the nodes expanded by the route search. */
    public static final int MAX_SEGMENTS = 512;

    private PipeNetwork() {
    }

    public static boolean isPipe(BlockState state) {
        return state.getBlock() instanceof PneumaticPipeBlock;
    }

    public static boolean isEntrance(BlockState state) {
        return state.getBlock() instanceof PneumaticPipeEntranceBlock;
    }

    public static boolean isExit(BlockState state) {
        return state.getBlock() instanceof PneumaticPipeExitBlock;
    }

    /** Straight pipes are hollow: they present an opening on every side. Terminals open on
     * every side except their own facing. */
    public static boolean opensToward(BlockState state, Direction side) {
        if (isPipe(state)) {
            return true;
        }
        return (isEntrance(state) || isExit(state))
                && state.getValue(BlockStateProperties.FACING) != side;
    }

    /** Whether two touching blocks form a usable tube connection. */
    public static boolean connected(BlockState from, BlockState to, Direction stepFromTo) {
        // A block that is neither a pipe nor a terminal never opens, so it fails here before the
        // final test.
        if (!opensToward(from, stepFromTo) || !opensToward(to, stepFromTo.getOpposite())) {
            return false;
        }
        // Any link involving a pipe works; two terminals only link as entrance and exit.
        return isPipe(from) || isPipe(to) || (isEntrance(from) != isEntrance(to));
    }

    /** Breadth-first shortest route from an entrance to the first acceptable exit. */
    public static Optional<PipeRoute> findRoute(LevelReader level, BlockPos entrance,
            Predicate<BlockPos> acceptExit) {
        if (!isEntrance(level.getBlockState(entrance))) {
            return Optional.empty();
        }
        Map<BlockPos, BlockPos> parents = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // The entrance is its own parent, which marks it as visited; parents doubles as the
        // visited set from then on.
        parents.put(entrance, entrance);
        queue.add(entrance);
        int expanded = 0;

        // Because of the post-increment, expanded is compared at 0 through 512, so at most
        // MAX_SEGMENTS + 1 positions, the entrance included, are polled.
        while (!queue.isEmpty() && expanded++ <= MAX_SEGMENTS) {
            BlockPos current = queue.poll();
            BlockState currentState = level.getBlockState(current);
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = current.relative(direction);
                // Positions in chunks that are not loaded are skipped, so the search ends at the
                // border of loaded chunks.
                if (parents.containsKey(neighbour) || !level.hasChunkAt(neighbour)) {
                    continue;
                }
                BlockState neighbourState = level.getBlockState(neighbour);
                if (!connected(currentState, neighbourState, direction)) {
                    continue;
                }
                // Only pipes are queued. An exit ends its branch, and a reached entrance is marked
                // but never expanded, so a route never passes through another terminal. A rejected
                // exit stays in parents and is not tested again.
                parents.put(neighbour, current);
                if (isExit(neighbourState)) {
                    if (acceptExit.test(neighbour)) {
                        // Positions are polled in breadth-first order, so the first accepted exit
                        // has the fewest steps. An exit touching the entrance gives a two-block
                        // route.
                        return Optional.of(new PipeRoute(trace(parents, entrance, neighbour),
                                neighbourState.getValue(BlockStateProperties.FACING)));
                    }
                } else if (isPipe(neighbourState)) {
                    queue.add(neighbour);
                }
            }
        }
        return Optional.empty();
    }

    private static List<BlockPos> trace(Map<BlockPos, BlockPos> parents, BlockPos entrance,
            BlockPos exit) {
        // Follows the parent links back from the exit to the entrance, then reverses the list, so
        // it runs from the entrance first to the exit last.
        List<BlockPos> blocks = new ArrayList<>();
        BlockPos current = exit;
        while (!current.equals(entrance)) {
            blocks.add(current);
            current = parents.get(current);
        }
        blocks.add(entrance);
        Collections.reverse(blocks);
        return List.copyOf(blocks);
    }

    public static boolean isIntact(LevelReader level, PipeRoute route) {
        List<BlockPos> blocks = route.blocks();
        for (int i = 0; i < blocks.size(); i++) {
            BlockState state = level.getBlockState(blocks.get(i));
            // Only block types are compared here: the entrance first, the exit last and pipes
            // between. Facings and openings are not checked again.
            boolean valid = i == 0 ? isEntrance(state)
                    : i == blocks.size() - 1 ? isExit(state)
                    : isPipe(state);
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    public static boolean exitClear(LevelReader level, BlockPos exit) {
        BlockState state = level.getBlockState(exit);
        if (!isExit(state)) {
            return false;
        }
        // The block in front of the exit's facing counts as clear when its collision shape is
        // empty, as with air.
        BlockPos discharge = exit.relative(state.getValue(BlockStateProperties.FACING));
        return level.getBlockState(discharge).getCollisionShape(level, discharge).isEmpty();
    }
}
