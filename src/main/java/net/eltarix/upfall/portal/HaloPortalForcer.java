package net.eltarix.upfall.portal;

import java.util.Comparator;
import java.util.Optional;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.block.HaloPortalBlock;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModPoiTypes;
import net.eltarix.upfall.registry.ModSounds;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.BlockUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Finds and generates the endpoints of the Halo Portal between the Overworld
 * and Upfall.
 * <p>
 * An existing portal is located through its POI within
 * {@link #SEARCH_RADIUS} of the arrival point. Otherwise a new portal is
 * built: in Upfall on a nearby island surface, on the Overworld at the
 * surface of the arrival column. When neither fits, a small pearlstone
 * platform is built first and the portal is placed on it.
 */
public final class HaloPortalForcer {

    private HaloPortalForcer() {
    }

    /**
     * Search radius for an existing portal POI around the arrival point.
     */
    public static final int SEARCH_RADIUS = 128;

    /**
     * Radius of the square searched for an island footing in Upfall.
     */
    private static final int ISLAND_SEARCH_RADIUS = 64;

    /**
     * Step between the rings and between the columns of the island search.
     */
    private static final int ISLAND_SEARCH_STEP = 3;

    /**
     * Builds the arrival of a crossing entity: the closest Halo Portal nearby,
     * or a freshly built portal when none is found.
     */
    public static @Nullable TeleportTransition destination(ServerLevel fromLevel, Entity entity, BlockPos portalPos) {
        ResourceKey<Level> toKey;
        // Only Overworld and Upfall are linked. From any other dimension, null means no teleport.
        if (fromLevel.dimension() == ModDimensions.UPFALL) {
            toKey = Level.OVERWORLD;
        } else if (fromLevel.dimension() == Level.OVERWORLD) {
            toKey = ModDimensions.UPFALL;
        } else {
            return null;
        }

        ServerLevel toLevel = fromLevel.getServer().getLevel(toKey);
        if (toLevel == null) {
            return null;
        }

        WorldBorder border = toLevel.getWorldBorder();
        // Clamp the arrival point to the destination border so that both the portal search and any
        // new portal stay inside the world.
        BlockPos exitPos = border.clampToBounds(entity.getX(), entity.getY(), entity.getZ());

        BlockUtil.FoundRectangle rectangle;
        TeleportTransition.PostTeleportTransition post = HaloPortalForcer::playTravelSound;
        // An existing portal always wins over building a new one. A portal is only built when no
        // POI is found within SEARCH_RADIUS.
        Optional<BlockPos> existing = findClosestPortal(toLevel, exitPos, border);
        if (existing.isPresent()) {
            BlockPos found = existing.get();
            BlockState state = toLevel.getBlockState(found);
            // The rectangle grows from the found block up to 21 blocks on each axis. It only
            // spreads over blocks with the identical state, so an adjacent portal on the other
            // axis is not merged in.
            rectangle = BlockUtil.getLargestRectangleAround(
                found,
                state.getValue(HaloPortalBlock.AXIS),
                21,
                Direction.Axis.Y,
                21,
                pos -> toLevel.getBlockState(pos) == state
            );
            // The ticket goes on the found portal block, which keeps the arrival area loaded after
            // the teleport.
            post = post.then(traveller -> traveller.placePortalTicket(found));
        } else {
            // A new portal copies the source portal's axis. If the entity's block there no longer
            // carries AXIS, it falls back to X.
            Direction.Axis axis = entity.level().getBlockState(portalPos)
                .getOptionalValue(HaloPortalBlock.AXIS).orElse(Direction.Axis.X);
            rectangle = createPortal(toLevel, exitPos, axis);
            post = post.then(TeleportTransition.PLACE_PORTAL_TICKET);
        }

        return transitionFromExit(entity, portalPos, rectangle, toLevel, post);
    }

    /**
     * Plays the travel sound at the entity's new position.
     */
    private static void playTravelSound(Entity entity) {
        entity.level().playSound(
            null, // No excluded player: the traveller hears it too
            entity.blockPosition(),
            ModSounds.HALO_PORTAL_TRAVEL.get(),
            SoundSource.PLAYERS,
            0.6F,
            1.0F
        );
    }

    // ---- Search ---------------------------------------------------------

    /**
     * Finds the closest Halo Portal POI within {@link #SEARCH_RADIUS} of the
     * given position, inside the border and still holding a portal block.
     * Ties are broken by the lowest Y.
     */
    public static Optional<BlockPos> findClosestPortal(ServerLevel level, BlockPos center, WorldBorder border) {
        PoiManager poiManager = level.getPoiManager();
        // POIs in chunks not yet loaded or validated would be missed by getInSquare, so this call
        // must come first.
        poiManager.ensureLoadedAndValid(level, center, SEARCH_RADIUS);
        // Occupancy ANY is used because portals have no tickets to occupy. The search is a square
        // of half-side SEARCH_RADIUS, not a circle.
        return poiManager.getInSquare(
                type -> type.is(ModPoiTypes.HALO_PORTAL.getKey()),
                center,
                SEARCH_RADIUS,
                PoiManager.Occupancy.ANY
            )
            .map(PoiRecord::getPos)
            .filter(border::isWithinBounds)
            .filter(pos -> level.getBlockState(pos).hasProperty(HaloPortalBlock.AXIS))
            .min(Comparator
                .comparingDouble((BlockPos pos) -> pos.distSqr(center))
                .thenComparingInt(Vec3i::getY));
    }

    // ---- Creation -------------------------------------------------------

    /**
     * Builds a new portal near the target, on a platform when no footing is
     * found. The returned rectangle is the 2x3 opening.
     */
    public static BlockUtil.FoundRectangle createPortal(ServerLevel level, BlockPos target, Direction.Axis axis) {
        // Upfall looks for island ground, and the Overworld uses the column's surface. Either one
        // may return null and fall through to the platform.
        BlockPos origin = level.dimension() == ModDimensions.UPFALL
            ? findIslandSpot(level, target, axis)
            : findOverworldSpot(level, target, axis);

        if (origin == null) {
            origin = buildPlatform(level, target, axis);
        }
        buildFrame(level, origin, axis);

        // The origin is the lower corner of the opening. The opening is 2 wide along the axis (w
        // 0..1) and 3 tall (h 0..2), matching buildFrame.
        return new BlockUtil.FoundRectangle(origin, 2, 3);
    }

    private static Direction along(Direction.Axis axis) {
        return Direction.get(Direction.AxisDirection.POSITIVE, axis);
    }

    private static Direction across(Direction.Axis axis) {
        return along(axis).getClockWise();
    }

    /**
     * Picks a portal origin on an island in the Upfall sky near the target,
     * or {@code null} when no island fits. Rings are searched outward and the
     * first ring with a fitting spot returns its closest one.
     */
    private static @Nullable BlockPos findIslandSpot(ServerLevel level, BlockPos target, Direction.Axis axis) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        // The rings sit at k = 0, 3, ..., 63. Since 64 is not a multiple of 3, the outermost ring
        // checked is 63 blocks out.
        for (int k = 0; k <= ISLAND_SEARCH_RADIUS; k += ISLAND_SEARCH_STEP) {
            for (int dx = -k; dx <= k; dx += ISLAND_SEARCH_STEP) {
                for (int dz = -k; dz <= k; dz += ISLAND_SEARCH_STEP) {
                    // A hollow ring: its inner squares were swept already.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != k) {
                        continue;
                    }

                    int x = target.getX() + dx;
                    int z = target.getZ() + dz;
                    if (!level.getWorldBorder().isWithinBounds(x, z)) {
                        continue;
                    }

                    // Start from the heightmap top instead of walking down
                    // from the build limit.
                    int top = level.getChunk(x >> 4, z >> 4)
                        .getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15);
                    // The walk starts at most at y 260 and gives up below 70. Columns with no
                    // island ground in that band are skipped.
                    int y = Math.min(top, 260);

                    // Walk down to the first island ground block; the column
                    // is judged only there.
                    while (y >= 70) {
                        BlockPos ground = new BlockPos(x, y, z);
                        if (!isIslandGround(level.getBlockState(ground))) {
                            y--;
                            continue;
                        }
                        // The origin sits one block above the ground. buildFrame puts the bottom
                        // frame row on the ground block itself.
                        BlockPos origin = ground.above();
                        if (fits(level, origin, axis)) {
                            double distSqr = origin.distSqr(target);
                            if (distSqr < bestDist) {
                                bestDist = distSqr;
                                best = origin;
                            }
                        }
                        // Only the topmost island ground of a column is tried, even if it does not
                        // fit. Lower islands in the same column are never considered.
                        break;
                    }
                }
            }

            // `best` is the closest spot of this ring: an inner ring always
            // beats an outer one.
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    /**
     * Blocks a portal may stand on in the sky: plantable island terrain,
     * pearlstone and duskslate.
     */
    private static boolean isIslandGround(BlockState state) {
        return state.is(ModTags.Blocks.SKY_PLANTABLE)
            || state.is(ModBlocks.PEARLSTONE.get())
            || state.is(ModBlocks.DUSKSLATE.get());
    }

    /**
     * Whether the portal fits at the given origin: island ground under all
     * four columns of the frame and air or replaceable blocks above each of
     * them.
     */
    private static boolean fits(ServerLevel level, BlockPos origin, Direction.Axis axis) {
        Direction along = along(axis);
        // The four columns w = -1..2 are the two frame pillars plus the two opening columns.
        for (int w = -1; w <= 2; w++) {
            BlockPos column = origin.relative(along, w);
            if (!isIslandGround(level.getBlockState(column.below()))) {
                return false;
            }
            // Five blocks of clearance above the footing.
            for (int h = 0; h <= 4; h++) {
                BlockState state = level.getBlockState(column.above(h));
                if (!state.isAir() && !state.canBeReplaced()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks the portal origin on the Overworld: just above the surface of the
     * target column, or {@code null} when the surface is a fluid.
     */
    private static @Nullable BlockPos findOverworldSpot(ServerLevel level, BlockPos target, Direction.Axis axis) {
        // The +1 places the origin on the first free block above the heightmap surface.
        // origin.below() is therefore the surface block.
        int y = level.getChunk(target.getX() >> 4, target.getZ() >> 4)
            .getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.getX() & 15, target.getZ() & 15) + 1;
        BlockPos origin = new BlockPos(target.getX(), y, target.getZ());
        // A fluid surface, such as an ocean or lake, is rejected so the platform is built instead
        // of a portal standing in water.
        if (!level.getBlockState(origin.below()).getFluidState().isEmpty()) {
            return null;
        }
        return origin;
    }

    /**
     * Builds a round polished pearlstone platform under the target and returns
     * the portal origin on top of it. In Upfall the platform's middle gets a
     * pearlstone layer underneath.
     */
    private static BlockPos buildPlatform(ServerLevel level, BlockPos target, Direction.Axis axis) {
        boolean upfall = level.dimension() == ModDimensions.UPFALL;
        // In Upfall the platform height is clamped to 110..200. On the Overworld it sits at least
        // one block above sea level.
        int centerY = upfall
            ? Math.clamp(target.getY(), 110, 200)
            : Math.max(level.getSeaLevel() + 1, target.getY());
        int baseY = centerY - 1;
        BlockPos center = new BlockPos(target.getX(), baseY, target.getZ());

        BlockState base = ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // A rounded disc: offsets with dx²+dz² ≤ 11 are kept. For example, (3,1) gives 10
                // and is kept, while (3,2) gives 13 and is dropped.
                if (dx * dx + dz * dz > 11) {
                    continue;
                }
                level.setBlockAndUpdate(center.offset(dx, 0, dz), base);
                // The pearlstone underlayer covers only the radius-2 core (dx²+dz² ≤ 4).
                if (upfall && dx * dx + dz * dz <= 4) {
                    level.setBlockAndUpdate(center.offset(dx, -1, dz),
                        ModBlocks.PEARLSTONE.get().defaultBlockState());
                }
            }
        }

        Upfall.LOGGER.info("No island found near {}, built a Halo Portal platform at {}", target, center);
        // The origin is at centerY, directly on the platform. The frame's bottom row therefore
        // replaces the platform's middle blocks.
        return center.above();
    }

    /**
     * Clears the space around the portal, pads missing footing beside it with
     * polished pearlstone, then places the Halo Frame and the portal blocks.
     */
    private static void buildFrame(ServerLevel level, BlockPos origin, Direction.Axis axis) {
        Direction along = along(axis);
        Direction across = across(axis);

        BlockState frame = ModBlocks.HALO_FRAME.get().defaultBlockState();
        BlockState pad = ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
        BlockState portal = ModBlocks.HALO_PORTAL.get().defaultBlockState()
            .setValue(HaloPortalBlock.AXIS, axis);

        for (int w = -1; w <= 2; w++) {
            for (int d = -1; d <= 1; d++) {
                BlockPos column = origin.relative(along, w).relative(across, d);

                // Only the side rows (d = ±1) are padded. The middle row's ground is replaced by
                // the frame's bottom anyway.
                if (d != 0 && !level.getBlockState(column.below()).isSolid()) {
                    level.setBlockAndUpdate(column.below(), pad);
                }

                // This clears a 4-long by 3-wide by 4-high box so the opening and both sides of it
                // are free of blocks.
                for (int h = 0; h <= 3; h++) {
                    level.setBlockAndUpdate(column.above(h), Blocks.AIR.defaultBlockState());
                }
            }
        }

        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                BlockPos pos = origin.relative(along, w).above(h);
                boolean border = w == -1 || w == 2 || h == -1 || h == 3;
                // These flags send the change to clients but skip neighbour and shape updates.
                // Each portal block is therefore not re-checked against a frame that is still half
                // built.
                level.setBlock(pos, border ? frame : portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
    }

    // ---- Transition -----------------------------------------------------

    /**
     * Computes the arrival in the destination portal: keeps the entity's
     * relative position across the rectangles, rotates the velocity between
     * differently oriented portals and finds a collision-free spot.
     */
    private static TeleportTransition transitionFromExit(
        Entity entity,
        BlockPos portalPos,
        BlockUtil.FoundRectangle exit,
        ServerLevel toLevel,
        TeleportTransition.PostTeleportTransition postTransition
    ) {
        BlockState sourceState = entity.level().getBlockState(portalPos);
        Direction.Axis sourceAxis;
        Vec3 relativePos;
        if (sourceState.hasProperty(HaloPortalBlock.AXIS)) {
            sourceAxis = sourceState.getValue(HaloPortalBlock.AXIS);
            BlockUtil.FoundRectangle sourceRect = BlockUtil.getLargestRectangleAround(
                portalPos,
                sourceAxis,
                21,
                Direction.Axis.Y,
                21,
                pos -> entity.level().getBlockState(pos) == sourceState
            );
            relativePos = entity.getRelativePortalPosition(sourceAxis, sourceRect);
        } else {
            // When the entity's source block lacks AXIS, it arrives centred in the first column at
            // the bottom of the opening.
            sourceAxis = Direction.Axis.X;
            relativePos = new Vec3(0.5, 0.0, 0.0);
        }

        BlockPos enterMin = exit.minCorner;
        Direction.Axis enterAxis = toLevel.getBlockState(enterMin)
            .getOptionalValue(HaloPortalBlock.AXIS).orElse(Direction.Axis.X);
        EntityDimensions dimensions = entity.getDimensions(entity.getPose());
        // Between portals on different axes, the yaw turns by 90 degrees. The velocity is rotated
        // to match: (x, y, z) becomes (z, y, -x).
        int degrees = sourceAxis == enterAxis ? 0 : 90;
        Vec3 velocity = entity.getDeltaMovement();
        Vec3 newMovement = sourceAxis == enterAxis
            ? velocity
            : new Vec3(velocity.z, velocity.y, -velocity.x);
        // This keeps the entity's fraction across the opening and keeps its hitbox inside. For
        // example, width 0.6, axis1Size 2 and relative x 0.5 give 0.3 + 1.4 × 0.5 = 1.0, the
        // middle of the opening.
        double axis1Offset = dimensions.width() / 2.0 + (exit.axis1Size - dimensions.width()) * relativePos.x();
        double axis2Offset = (exit.axis2Size - dimensions.height()) * relativePos.y();
        // The depth offset starts at the block centre (0.5) and adds the entity's offset through
        // the source portal.
        double axis3Offset = 0.5 + relativePos.z();
        boolean widthAlongX = enterAxis == Direction.Axis.X;
        Vec3 newPos = new Vec3(
            enterMin.getX() + (widthAlongX ? axis1Offset : axis3Offset),
            enterMin.getY() + axis2Offset,
            enterMin.getZ() + (widthAlongX ? axis3Offset : axis1Offset)
        );
        // The landing point is moved, if needed, so that the entity's box does not collide with
        // blocks around the new portal.
        Vec3 landingPos = PortalShape.findCollisionFreePosition(newPos, toLevel, entity, dimensions);
        return new TeleportTransition(toLevel, landingPos, newMovement, entity.getYRot() + degrees, entity.getXRot(), postTransition);
    }
}
