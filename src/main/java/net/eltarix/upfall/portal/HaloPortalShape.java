package net.eltarix.upfall.portal;

import java.util.Optional;

import net.eltarix.upfall.block.HaloPortalBlock;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The opening of a Halo Frame: a rectangle of air (or portal) standing in one vertical plane,
 * ringed by blocks of {@link ModTags.Blocks#HALO_PORTAL_FRAMES}. The smallest opening is 2 wide and
 * 3 tall (a 4 by 5 frame), the largest 21 by 21. Corner blocks of the ring are not required.
 * <p>
 * {@code width} runs along the axis, from the bottom-left corner toward
 * {@link #rightDirection(Direction.Axis)}; {@code height} runs up.
 */
public final class HaloPortalShape {

    /**
     * All limits are inclusive and count open blocks only, not the ring.
     */
    private static final int MIN_WIDTH = 2;
    private static final int MAX_WIDTH = 21;
    private static final int MIN_HEIGHT = 3;
    private static final int MAX_HEIGHT = 21;

    private final LevelAccessor level;
    private final Direction.Axis axis;
    private final BlockPos bottomLeft;
    private final int width;
    private final int height;

    private HaloPortalShape(LevelAccessor level, Direction.Axis axis, BlockPos bottomLeft, int width, int height) {
        this.level = level;
        this.axis = axis;
        this.bottomLeft = bottomLeft;
        this.width = width;
        this.height = height;
    }

    /**
     * The unlit opening around {@code pos} in the plane of {@code axis}, or empty when {@code pos}
     * is not inside a complete frame, or when part of the opening is already lit.
     */
    public static Optional<HaloPortalShape> findEmptyPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        Opening opening = Opening.find(level, pos, axis);
        // A partly lit opening counts as not found, so the key never relights a frame.
        if (opening == null || opening.portalBlocks() != 0) {
            return Optional.empty();
        }
        return Optional.of(new HaloPortalShape(level, axis, opening.bottomLeft(), opening.width(), opening.height()));
    }

    /**
     * Whether the portal block at {@code pos} still fills a complete frame: the ring is whole and
     * every block of the opening is portal.
     */
    public static boolean isComplete(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        Opening opening = Opening.find(level, pos, axis);
        // Every opening block must be portal, e.g. 2 × 3 = 6 for the smallest opening. One missing
        // block makes the frame incomplete.
        return opening != null && opening.portalBlocks() == opening.width() * opening.height();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Fills the opening with Halo Portal blocks turned along the frame's axis. */
    public void createPortalBlocks() {
        // One block state, turned along the axis, is placed throughout the opening.
        BlockState portal = ModBlocks.HALO_PORTAL.get().defaultBlockState().setValue(HaloPortalBlock.AXIS, axis);
        Direction right = rightDirection(axis);
        // These flags send the change to clients but skip the shape updates, so no half-filled
        // opening is checked against its frame while it is being lit.
        for (BlockPos pos : BlockPos.betweenClosed(bottomLeft,
                bottomLeft.relative(Direction.UP, height - 1).relative(right, width - 1))) {
            level.setBlock(pos, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    /** The direction the width runs along: west in an X frame, south in a Z frame. */
    private static Direction rightDirection(Direction.Axis axis) {
        return axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
    }

    private static boolean isFrame(BlockState state) {
        return state.is(ModTags.Blocks.HALO_PORTAL_FRAMES);
    }

    /** Blocks an opening may hold: air, or portal when it is already lit. */
    private static boolean isEmpty(BlockState state) {
        // Portal counts as open so a lit frame can still be measured by isComplete.
        return state.isAir() || state.is(ModBlocks.HALO_PORTAL.get());
    }

    /** A measured opening and how many of its blocks are portal already. */
    private record Opening(BlockPos bottomLeft, int width, int height, int portalBlocks) {

        /**
         * Order matters: the bottom-left corner anchors both the width scan and the height scan.
         * Any failed step returns null.
         */
        static @Nullable Opening find(BlockGetter level, BlockPos pos, Direction.Axis axis) {
            Direction right = rightDirection(axis);
            BlockPos bottomLeft = bottomLeft(level, pos, right);
            if (bottomLeft == null) {
                return null;
            }
            // The distance to the closing frame block is the number of open blocks in the bottom
            // row.
            int width = distanceToEdgeAboveFrame(level, bottomLeft, right);
            if (width < MIN_WIDTH || width > MAX_WIDTH) {
                return null;
            }
            // A one-element array lets height() return the portal count alongside the height.
            int[] portalBlocks = {0};
            int height = height(level, bottomLeft, right, width, portalBlocks);
            if (height < MIN_HEIGHT || height > MAX_HEIGHT) {
                return null;
            }
            return new Opening(bottomLeft, width, height, portalBlocks[0]);
        }

        /** Sinks to the floor of the opening, then walks left to the side of the frame. */
        private static @Nullable BlockPos bottomLeft(BlockGetter level, BlockPos pos, Direction right) {
            // Descent is capped at MAX_HEIGHT below the start and never goes under the world's
            // lowest y.
            int floor = Math.max(McLevel.minY(level), pos.getY() - MAX_HEIGHT);
            BlockPos.MutableBlockPos cursor = pos.mutable();
            // Stops on the first block below that is not open; that block should be the frame
            // floor.
            while (cursor.getY() > floor && isEmpty(level.getBlockState(cursor.below()))) {
                cursor.move(Direction.DOWN);
            }
            Direction left = right.getOpposite();
            // The distance to the left frame block, minus 1, is the last open block. Example: open
            // at pos and one block left, frame at 2, so the corner is 1 step left. A row that is
            // not closed gives 0, hence -1 and null.
            int distance = distanceToEdgeAboveFrame(level, cursor, left) - 1;
            return distance < 0 ? null : cursor.immutable().relative(left, distance);
        }

        /**
         * Steps from {@code pos} along {@code direction} over open blocks standing on frame, and
         * returns the distance to the frame block closing the row, or 0 when the row is not closed.
         */
        private static int distanceToEdgeAboveFrame(BlockGetter level, BlockPos pos, Direction direction) {
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            // The bound is inclusive, so i runs 0 to 21. A frame at i = 21 gives the maximum width
            // of 21; 22 open blocks give 0.
            for (int i = 0; i <= MAX_WIDTH; i++) {
                cursor.set(pos).move(direction, i);
                BlockState state = level.getBlockState(cursor);
                if (!isEmpty(state)) {
                    return isFrame(state) ? i : 0;
                }
                // move() shifts the cursor itself down; the next pass resets it with set().
                if (!isFrame(level.getBlockState(cursor.move(Direction.DOWN)))) {
                    return 0;
                }
            }
            return 0;
        }

        /**
         * Climbs the opening row by row while both sides are frame and the row is open, counting
         * portal blocks, and returns the height when a full frame row closes the top (0 if not).
         */
        private static int height(BlockGetter level, BlockPos bottomLeft, Direction right, int width, int[] portalBlocks) {
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            int height = 0;
            rows:
            for (; height < MAX_HEIGHT; height++) {
                // Side frame columns sit one block outside the opening, at offsets -1 and width.
                // Corner blocks are never checked.
                cursor.set(bottomLeft).move(Direction.UP, height).move(right, -1);
                if (!isFrame(level.getBlockState(cursor))) {
                    break;
                }
                cursor.set(bottomLeft).move(Direction.UP, height).move(right, width);
                if (!isFrame(level.getBlockState(cursor))) {
                    break;
                }
                int portals = 0;
                for (int w = 0; w < width; w++) {
                    cursor.set(bottomLeft).move(Direction.UP, height).move(right, w);
                    BlockState state = level.getBlockState(cursor);
                    if (!isEmpty(state)) {
                        // A row that is not open ends the opening here; it has to be the top.
                        break rows;
                    }
                    if (state.is(ModBlocks.HALO_PORTAL.get())) {
                        portals++;
                    }
                }
                // Added only for rows that are fully open. The row that ended the climb adds
                // nothing, since it is taken to be the top.
                portalBlocks[0] += portals;
            }
            // The row above the opening must be frame across the whole width.
            for (int w = 0; w < width; w++) {
                cursor.set(bottomLeft).move(Direction.UP, height).move(right, w);
                if (!isFrame(level.getBlockState(cursor))) {
                    return 0;
                }
            }
            // If the climb stopped at row 0, that row is open rather than frame, so 0 is returned
            // above.
            return height;
        }
    }
}
