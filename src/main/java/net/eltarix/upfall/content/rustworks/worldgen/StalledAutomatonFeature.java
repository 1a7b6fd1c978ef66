package net.eltarix.upfall.content.rustworks.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.block.SkyCacheBlock;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksLoot;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.jetbrains.annotations.Nullable;

/**
 * A rusted automaton shell left in place, in one of three poses; a share of
 * them carry a {@link SkyCacheBlock}. The pose parts are assembled in an
 * upright local frame (feet at the origin, body rising, facing along +f);
 * debris scatters around it on the ground, and a scrap plate sometimes pokes
 * from the ground just outside the body.
 */
public class StalledAutomatonFeature extends RustFeature {

    /** Half-width of the ground-fit window, in blocks. */
    private static final int FOOTPRINT = 4;

    public enum Pose {
        KNEELING,
        TOPPLED,
        BURIED
    }

    /** Axis of the upright build frame: facing, facing right, or upward. */
    private enum LocalAxis {
        F,
        U,
        Y
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        FeatureRegion region = new FeatureRegion(context.level(), pos);
        if (!flat(region, pos))
            return false;
        // Every pose is equally likely; the facing is one of the four horizontal directions.
        Pose pose = Pose.values()[random.nextInt(Pose.values().length)];
        Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // Two values in five of nextInt(5) are below 2, so about forty percent of shells carry a
        // cache.
        build(context.level(), random, pos, facing, pose, random.nextInt(5) < 2);
        return true;
    }

    /**
     * Lay one shell down at the anchor, facing the given way. Returns the cache
     * position, or null for an uncached shell.
     */
    @Nullable
    public static BlockPos build(WorldGenLevel level, RandomSource random,
                                 BlockPos anchor, Direction facing, Pose pose, boolean cache) {
        // The frame's region is anchored at this anchor, which may differ from the context origin
        // when build is called directly.
        Frame f = new Frame(new FeatureRegion(level, anchor), random, anchor, facing);
        BlockPos cacheSpot = switch (pose) {
            case KNEELING -> kneeling(f, cache);
            case TOPPLED -> toppled(f, cache);
            case BURIED -> buried(f, cache);
        };
        // Debris runs after the pose so its setIfOpen never overwrites body parts.
        debris(f);
        // A scrap plate set into the ground ahead of the body.
        if (random.nextInt(5) < 2) {
            // Forward offset 4 or 5 and side offset -2 to 2, one block below the feet; the plate
            // only replaces ground that has open air above it.
            BlockPos plate = f.at(4 + random.nextInt(2), random.nextInt(5) - 2, -1);
            if (f.region.isOpen(plate.above()) && !f.region.isOpen(plate))
                f.region.set(plate, EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState());
        }
        // The loot table is set only after the cache block exists; a cache rejected by the region
        // comes back null and gets no table.
        if (cacheSpot != null)
            RandomizableContainer.setBlockEntityLootTable(
                    level, random, cacheSpot, RustworksLoot.AUTOMATON);
        return cacheSpot;
    }

    // --- Site fit ---

    /**
     * Flat enough to seat a body: a 5x5 core within a step, and four in five
     * cells of the 9x9 window too.
     */
    private static boolean flat(FeatureRegion region, BlockPos pos) {
        int good = 0;
        int total = 0;
        for (int dx = -FOOTPRINT; dx <= FOOTPRINT; dx++) {
            for (int dz = -FOOTPRINT; dz <= FOOTPRINT; dz++) {
                int ground = ground(region, pos.getX() + dx, pos.getZ() + dz, pos.getY());
                // A column counts as flat when ground is found and sits within one block of the
                // origin height; no ground found never counts.
                boolean flat = ground != Integer.MIN_VALUE && Math.abs(ground - pos.getY()) <= 1;
                // Any column in the central 5x5 (Chebyshev distance 2 or less) that is not flat
                // rejects the site at once.
                if (Math.max(Math.abs(dx), Math.abs(dz)) <= 2 && !flat)
                    return false;
                total++;
                if (flat)
                    good++;
            }
        }
        // Integer form of good/total >= 0.8: of 81 cells, at least 65 must be flat, since 64*10 =
        // 640 < 648.
        if (good * 10 < total * 8)
            return false;
        // Eight blocks of open headroom above the origin.
        for (int dy = 1; dy <= 8; dy++)
            if (!region.isOpen(pos.above(dy)))
                return false;
        return true;
    }

    /**
     * Scans from three above to four below the given height and returns the first cell above a
     * solid, non-open block, or Integer.MIN_VALUE if none is found in that range.
     */
    private static int ground(FeatureRegion region, int x, int z, int near) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, near + 3, z);
        for (int y = near + 3; y >= near - 4; y--) {
            cursor.setY(y);
            if (!region.isOpen(cursor) && region.get(cursor).isSolid())
                return y + 1;
        }
        return Integer.MIN_VALUE;
    }

    // --- Poses (upright frame: f along the facing, u to its right, y up from
    // the feet) ---

    @Nullable
    private static BlockPos kneeling(Frame f, boolean cache) {
        // Arguments are (f, u, y): forward, right, up from the feet.
        f.solid(0, 1, 0, cog(f.axis(LocalAxis.U)));
        f.limb(-1, 1, 0, pipe(f.axis(LocalAxis.F)));
        f.solid(-2, 1, 0, plating());
        f.solid(2, -1, 0, plating());
        f.limb(3, -1, 0, plating());
        // The legs rise from the ground.
        f.solid(0, 1, 1, pipe(Direction.Axis.Y));
        f.solid(2, -1, 1, pipe(Direction.Axis.Y));
        f.solid(2, -1, 2, cog(f.axis(LocalAxis.U)));
        f.limb(1, -1, 2, pipe(f.axis(LocalAxis.F)));
        for (int u = -1; u <= 1; u++)
            f.solid(0, u, 2, cogPlating());
        f.solid(-1, 0, 2, plating());
        // The core.
        for (int y = 3; y <= 4; y++) {
            for (int u = -1; u <= 1; u++) {
                f.solid(0, u, y, plating());
                f.solid(-1, u, y, plating());
            }
        }
        f.solid(0, 0, 3, cog(f.axis(LocalAxis.F)));
        f.solid(0, 0, 4, cogPlating());
        // The reaching arm: a jointed pipe, leaking at the tip.
        f.solid(-2, 0, 3, plating());
        f.solid(-2, 0, 4, pipe(Direction.Axis.Y));
        f.limb(-2, 0, 5, pipe(Direction.Axis.Y));
        f.limb(-2, 0, 6, leakingPipe(Direction.Axis.Y));
        // Flank columns down to the legs, with cogs as joints.
        f.solid(0, -2, 4, cog(f.axis(LocalAxis.U)));
        f.solid(0, 2, 4, cog(f.axis(LocalAxis.U)));
        f.solid(0, -2, 3, pipe(Direction.Axis.Y));
        f.solid(0, -2, 2, pipe(Direction.Axis.Y));
        f.limb(0, -2, 1, bars(f, LocalAxis.F));
        f.solid(0, 2, 3, pipe(Direction.Axis.Y));
        f.solid(0, 2, 2, pipe(Direction.Axis.Y));
        f.solid(0, 2, 1, cog(f.axis(LocalAxis.F)));
        f.solid(0, 2, 0, cogPlating());
        f.limb(1, 2, 0, bars(f, LocalAxis.F));
        // The head, with the eye and a hanging chain.
        f.solid(0, 0, 5, plating());
        f.solid(1, 0, 5, eye());
        f.solid(0, 0, 6, cogPlating());
        f.limb(1, 0, 6, plating());
        f.limb(-1, 0, 5, chain(Direction.Axis.Y));
        // Only kneeling and toppled get piers; the buried body is meant to sit in the ground.
        f.support();
        // The cache replaces a core block placed above, so it must come after the body and the
        // supports.
        return f.cache(cache, -1, 0, 3);
    }

    @Nullable
    private static BlockPos toppled(Frame f, boolean cache) {
        Direction.Axis sight = f.axis(LocalAxis.F);
        Direction.Axis pitch = f.axis(LocalAxis.U);
        // The toppled body lies one block below the feet level, so most parts are at or under the
        // base and get piers.
        int rise = -1;
        // The legs: plating at the ends, pipes along, cogs at the hip.
        f.solid(-4, 0, rise, plating());
        f.solid(-4, 0, rise + 2, plating());
        for (int a = -3; a <= -2; a++) {
            f.limb(a, 0, rise, pipe(sight));
            f.limb(a, 0, rise + 2, pipe(sight));
        }
        f.solid(-1, 0, rise + 1, cogPlating());
        f.solid(-1, 0, rise, cog(Direction.Axis.Y));
        f.solid(-1, 0, rise + 2, cog(Direction.Axis.Y));
        // The core on its side, with a cog, plating and pipes on its flanks.
        for (int a = 0; a <= 1; a++)
            for (int s = 0; s <= 2; s++)
                for (int d = -1; d <= 1; d++)
                    f.solid(a, d, rise + s, plating());
        f.solid(0, 1, rise + 1, cog(pitch));
        f.solid(1, 1, rise + 1, cogPlating());
        f.limb(0, -2, rise + 1, pipe(sight));
        f.limb(1, -2, rise + 1, leakingPipe(sight));
        // An arm raised above the core, ending in bars.
        f.solid(1, 0, rise + 3, cog(Direction.Axis.Y));
        f.solid(1, 0, rise + 4, pipe(Direction.Axis.Y));
        f.solid(1, 0, rise + 5, cog(pitch));
        f.solid(2, 0, rise + 5, pipe(sight));
        f.limb(3, 0, rise + 5, cogPlating());
        f.limb(3, 0, rise + 6, bars(f, LocalAxis.U));
        f.limb(4, 0, rise + 5, bars(f, LocalAxis.F));
        f.limb(2, 0, rise + 4, chain(Direction.Axis.Y));
        // The neck and head, eye to the side.
        f.solid(2, 0, rise + 1, pipe(sight));
        f.solid(3, 0, rise + 1, plating());
        f.solid(3, 1, rise + 1, eye());
        f.solid(4, 0, rise + 1, cogPlating());
        f.limb(3, 0, rise + 2, plating());
        f.support();
        // The cache sits in the middle layer of the core, replacing a plating block.
        return f.cache(cache, 0, 0, rise + 1);
    }

    @Nullable
    private static BlockPos buried(Frame f, boolean cache) {
        // A body sunk into the ground, eye showing, one arm raised beside it.
        for (int h = -3; h <= 1; h++)
            for (int a = -1; a <= 1; a++)
                for (int d = -1; d <= 1; d++) {
                    // Skips the four top corners of the 3x3 top layer so the buried body's crown
                    // looks rounded.
                    if (h == 1 && Math.abs(a) == 1 && Math.abs(d) == 1)
                        continue;
                    f.solid(a, d, h, h == 1 ? cogPlating() : plating());
                }
        f.solid(1, 0, 0, eye());
        f.limb(1, -1, 0, bars(f, LocalAxis.U));
        f.limb(0, 0, 2, pipe(Direction.Axis.Y));
        f.limb(0, 0, 3, chain(Direction.Axis.Y));
        f.solid(0, 2, -1, cogPlating());
        f.limb(0, 2, 0, plating());
        f.solid(0, 3, -1, plating());
        for (int h = -1; h <= 3; h++)
            f.solid(0, 4, h, pipe(Direction.Axis.Y));
        f.solid(0, 4, 4, cog(f.axis(LocalAxis.F)));
        f.solid(1, 4, 4, pipe(f.axis(LocalAxis.F)));
        f.solid(2, 4, 4, pipe(f.axis(LocalAxis.F)));
        f.limb(3, 4, 4, cogPlating());
        f.limb(3, 4, 5, bars(f, LocalAxis.F));
        f.limb(4, 4, 4, bars(f, LocalAxis.F));
        f.limb(2, 4, 3, chain(Direction.Axis.Y));
        // The cache is set one block below ground level inside the buried body.
        return f.cache(cache, 0, 0, -1);
    }

    /** Strewn rust on the ground around the body; never under it. */
    private static void debris(Frame f) {
        // Two to five attempts; any that land in the core or find no ground are dropped, so fewer
        // pieces may appear.
        int pieces = 2 + f.random.nextInt(4);
        for (int i = 0; i < pieces; i++) {
            int forward = f.random.nextInt(11) - 5;
            int across = f.random.nextInt(11) - 5;
            // The 5x5 around the feet is skipped so debris never lands under the body.
            if (Math.abs(forward) <= 2 && Math.abs(across) <= 2)
                continue;
            // Here forward feeds the forward axis and across the right axis; both range from -5 to 5.
            BlockPos cell = f.at(forward, across, 0);
            int top = ground(f.region, cell.getX(), cell.getZ(), cell.getY());
            if (top == Integer.MIN_VALUE)
                continue;
            cell = new BlockPos(cell.getX(), top, cell.getZ());
            BlockState piece = switch (f.random.nextInt(5)) {
                case 0 -> cog(f.random.nextBoolean() ? f.axis(LocalAxis.F) : f.axis(LocalAxis.U));
                case 1 -> plating();
                case 2 -> pipe(f.random.nextBoolean() ? f.axis(LocalAxis.F) : f.axis(LocalAxis.U));
                case 3 -> chain(f.random.nextBoolean() ? f.axis(LocalAxis.F) : f.axis(LocalAxis.U));
                default -> RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState();
            };
            f.region.setIfOpen(cell, piece);
        }
    }

    // --- The kit ---

    private static BlockState eye() {
        // A waxed copper bulb for the eye.
        return Blocks.WAXED_OXIDIZED_COPPER_BULB.defaultBlockState();
    }

    private static BlockState chain(Direction.Axis axis) {
        return Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, axis);
    }

    private static BlockState bars(Frame f, LocalAxis along) {
        // Iron bars connected both ways along the given local axis.
        BlockState state = Blocks.IRON_BARS.defaultBlockState();
        // LocalAxis.Y is not handled and falls back to the right-hand direction.
        Direction dir = along == LocalAxis.F ? f.facing : f.facing.getClockWise();
        return state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(dir), true)
                .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(dir.getOpposite()), true);
    }

    /**
     * Maps the upright local frame onto the world frame: +f along the facing,
     * +u to its right, +y up; every solid part is remembered for the supports.
     */
    private static final class Frame {
        final FeatureRegion region;
        final RandomSource random;
        final BlockPos base;
        final Direction facing;
        final Direction right;
        final List<BlockPos> placed = new ArrayList<>();

        Frame(FeatureRegion region, RandomSource random, BlockPos base, Direction facing) {
            this.region = region;
            this.random = random;
            this.base = base;
            this.facing = facing;
            this.right = facing.getClockWise();
        }

        BlockPos at(int f, int u, int y) {
            return base.relative(facing, f).relative(right, u).above(y);
        }

        Direction.Axis axis(LocalAxis local) {
            return switch (local) {
                case F -> facing.getAxis();
                case U -> right.getAxis();
                case Y -> Direction.Axis.Y;
            };
        }

        void solid(int f, int u, int y, BlockState state) {
            BlockPos pos = at(f, u, y);
            region.set(pos, state);
            placed.add(pos);
        }

        /** A dangling part: present about nine times in ten. */
        void limb(int f, int u, int y, BlockState state) {
            // Skipped when nextInt(10) returns 0, so one limb in ten is missing; skipped limbs are
            // also left out of the support list.
            if (random.nextInt(10) != 0)
                solid(f, u, y, state);
        }

        /**
         * Rustslate piers, up to three blocks deep, under parts at or below the
         * base that would otherwise float; each stops at the first non-open cell.
         */
        void support() {
            for (BlockPos pos : placed) {
                // Only parts at or below the base need piers; higher parts are carried by the body
                // beneath them.
                if (pos.getY() > base.getY())
                    continue;
                BlockPos.MutableBlockPos cursor = pos.mutable();
                for (int drop = 1; drop <= 3; drop++) {
                    cursor.setY(pos.getY() - drop);
                    if (!region.isOpen(cursor))
                        break;
                    region.set(cursor, RustworksBlocks.RUSTSLATE.get().defaultBlockState());
                }
            }
        }

        @Nullable
        BlockPos cache(boolean wanted, int f, int u, int y) {
            if (!wanted)
                return null;
            BlockPos pos = at(f, u, y);
            // A cache outside the region is not placed and the shell counts as uncached.
            if (!region.contains(pos))
                return null;
            region.set(pos, ModBlocks.SKY_CACHE.get().defaultBlockState());
            return pos;
        }
    }
}
