package net.eltarix.upfall.content.world.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Carves a skywater lake into the ground below the origin, with a silt bed
 * and lilies, silt and reeds along the shore.
 *
 * <p>The outline is a union of a few ellipses sized from the configured
 * {@code minRadius..maxRadius} range. A lake is only placed when settling
 * keeps at least 60% of its planned columns.
 */
public class SkyLakeFeature extends Feature<SkyLakeFeature.Config> {

    /**
     * The codec does not check that minRadius is at most maxRadius.
     */
    public record Config(int minRadius, int maxRadius, int maxDepth) implements FeatureConfiguration {
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(2, 12).fieldOf("min_radius").forGetter(Config::minRadius),
                Codec.intRange(2, 12).fieldOf("max_radius").forGetter(Config::maxRadius),
                Codec.intRange(1, 8).fieldOf("max_depth").forGetter(Config::maxDepth)
        ).apply(i, Config::new));
    }

    public SkyLakeFeature(Codec<Config> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        Config config = ctx.config();
        BlockPos origin = ctx.origin();

        // The lake only starts on skygrass.
        if (!level.getBlockState(origin.below()).is(ModBlocks.SKYGRASS_BLOCK.get())) {
            return false;
        }

        int ceilingY = origin.getY() - 1;
        int baseRadius = Mth.randomBetweenInclusive(random, config.minRadius(), config.maxRadius());
        // Scan far enough to catch the offset blobs: offset plus blob radius.
        int reach = Mth.ceil(baseRadius * 1.55f);

        // The outline is a union of 2 to 4 elliptical blobs: blob 0 sits on
        // the origin, the others are offset by up to 0.55 of the radius.
        float[][] blobs = new float[2 + random.nextInt(3)][4]; // dx, dz, rx, rz
        for (int i = 0; i < blobs.length; i++) {
            // Blob 0 has zero offset, so the lake always covers the origin column.
            float off = i == 0 ? 0f : baseRadius * 0.55f;
            blobs[i][0] = (random.nextFloat() * 2f - 1f) * off;
            blobs[i][1] = (random.nextFloat() * 2f - 1f) * off;
            // Radii range from 0.45 to 1.0 of baseRadius, so a blob never extends past baseRadius
            // plus its offset, which the 1.55 reach covers.
            blobs[i][2] = baseRadius * (0.45f + random.nextFloat() * 0.55f);
            blobs[i][3] = baseRadius * (0.45f + random.nextFloat() * 0.55f);
        }

        // Candidate columns: surface cells on lake ground with open space
        // above, collected as a map of surface cell -> target depth.
        Long2IntOpenHashMap depths = new Long2IntOpenHashMap();
        BlockPos.MutableBlockPos surface = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                // Union falloff over the blobs: 1 at a blob's center, 0 at
                // its ellipse edge. Taking the max lets neighbouring blobs
                // join into one pool; a small jitter varies the depth.
                float fall = 0f;
                for (float[] b : blobs) {
                    float ex = (dx - b[0]) / b[2];
                    float ez = (dz - b[1]) / b[3];
                    // Squared normalized distance inside the ellipse; e.g. a cell halfway to the
                    // edge on one axis scores 1 - 0.25 = 0.75.
                    fall = Math.max(fall, 1f - ex * ex - ez * ez);
                }
                if (fall <= 0f) {
                    continue;
                }
                // Example: fall 0.5 with maxDepth 4 gives 1 + round(2 ± 0.3) = 3; near a blob
                // center the raw value can reach maxDepth + 1, so the clamp is what keeps depth at
                // or below maxDepth.
                int depth = 1 + Math.round(fall * config.maxDepth() + random.nextFloat() * 0.6f - 0.3f);
                depth = Mth.clamp(depth, 1, config.maxDepth());

                surface.set(origin.getX() + dx, ceilingY, origin.getZ() + dz);
                if (isLakeGround(level.getBlockState(surface)) && isOpenAbove(level, surface)) {
                    // Keys always use ceilingY as y, so other code can look a column up by x and z
                    // alone with that same y.
                    depths.put(BlockPos.asLong(surface.getX(), ceilingY, surface.getZ()), depth);
                }
            }
        }

        int planned = depths.size();
        // Trimming can only shorten or remove columns, so planned is an upper bound on what
        // survives settling.
        stabilize(level, depths, ceilingY);
        // Reject lakes that are too small or lost more than 40 % of their
        // columns while settling.
        if (depths.size() < 6 || depths.size() < planned * 0.6f) {
            return false;
        }

        BlockState water = ModFluids.SKYWATER_BLOCK.get().defaultBlockState();
        BlockState silt = WorldBlocks.SKYSILT.get().defaultBlockState();

        for (var entry : depths.long2IntEntrySet()) {
            surface.set(entry.getLongKey());
            int depth = entry.getIntValue();
            // Clear the two blocks above the surface.
            for (int up = 1; up <= 2; up++) {
                BlockPos apertureUp = surface.above(up);
                if (!level.getBlockState(apertureUp).isAir()) {
                    // Flag 2 sends the change to clients without neighbour block updates during
                    // generation.
                    level.setBlock(apertureUp, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // Fill downward from the surface.
            for (int down = 0; down < depth; down++) {
                level.setBlock(surface.below(down), water, Block.UPDATE_CLIENTS);
            }
            // Silt most of the floor.
            BlockPos floor = surface.below(depth);
            // Roughly three floors in four get silt, and only when the floor is still natural lake
            // ground.
            if (random.nextInt(4) != 0 && isLakeGround(level.getBlockState(floor))) {
                level.setBlock(floor, silt, Block.UPDATE_CLIENTS);
            }
        }

        // One block past reach, so the shore can wrap columns at the scan edge.
        decorateShore(level, random, depths, ceilingY, origin, reach + 1);
        return true;
    }

    /**
     * Shortens columns whose water would touch a non-wall block sideways or
     * whose bottom does not rest on a wall. One column's loss exposes its
     * neighbours, so trimming repeats until nothing changes.
     */
    private static void stabilize(WorldGenLevel level, Long2IntMap depths, int ceilingY) {
        BlockPos.MutableBlockPos floor = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos side = new BlockPos.MutableBlockPos();

        boolean trimmed = true;
        // The loop ends once a pass changes nothing or every column has been removed; each change
        // lowers a depth, so it must terminate.
        while (trimmed && !depths.isEmpty()) {
            trimmed = false;
            var it = depths.long2IntEntrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                floor.set(entry.getLongKey());
                int depth = entry.getIntValue();
                int safe = depth;

                // Checks rows from the surface downward and stops at the first leaking row, so
                // safe becomes the count of rows above the leak.
                for (int d = 0; d < depth && safe == depth; d++) {
                    int y = ceilingY - d;
                    floor.setY(y);
                    for (Direction dir : Direction.Plane.HORIZONTAL) {
                        side.setWithOffset(floor, dir);
                        // A neighbour column with water at this y holds it
                        // (its water reaches `depth` blocks down from the
                        // surface); anything else must be wall.
                        int neighbourDepth = depths.getOrDefault(BlockPos.asLong(side.getX(), ceilingY, side.getZ()), 0);
                        // The neighbour holds water at row y when its depth exceeds the rows above
                        // y, i.e. ceilingY - y.
                        boolean water = neighbourDepth > ceilingY - y;
                        if (!water && !isWall(level.getBlockState(side))) {
                            safe = d;
                            break;
                        }
                    }
                }

                // The block under the deepest water must be a wall.
                if (safe > 0) {
                    floor.setY(ceilingY - safe);
                    while (safe > 0 && !isWall(level.getBlockState(floor))) {
                        safe--;
                        floor.setY(ceilingY - safe);
                    }
                }

                // Any change forces another full pass, because a shortened or removed column stops
                // shielding its neighbours at the lost rows.
                if (safe != depth) {
                    trimmed = true;
                    if (safe == 0) {
                        it.remove();
                    } else {
                        entry.setValue(safe);
                    }
                }
            }
        }
    }

    /**
     * Scatters lilies on the water and silt and reeds along the shore, within
     * {@code extent} blocks of the origin.
     */
    private void decorateShore(WorldGenLevel level, RandomSource random, Long2IntMap depths,
                               int ceilingY, BlockPos origin, int extent) {
        BlockState silt = WorldBlocks.SKYSILT.get().defaultBlockState();
        BlockState lily = WorldBlocks.SKYLILY.get().defaultBlockState();
        BlockPos.MutableBlockPos scan = new BlockPos.MutableBlockPos();

        for (int dx = -extent; dx <= extent; dx++) {
            for (int dz = -extent; dz <= extent; dz++) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;

                // Waterline: an occasional lily on the water itself.
                if (depths.containsKey(BlockPos.asLong(x, ceilingY, z))) {
                    if (random.nextInt(13) == 0) {
                        scan.set(x, ceilingY + 1, z);
                        if (level.getBlockState(scan).isAir()) {
                            level.setBlock(scan, lily, Block.UPDATE_CLIENTS);
                        }
                    }
                    continue;
                }

                // Shore: ground within two blocks of the water gets silted and
                // occasionally reeded, denser next to the waterline.
                int near = shoreDistance(depths, x, z, ceilingY);
                if (near > 2) {
                    continue;
                }
                // Searches from two above the surface down to one below it, so raised or lowered
                // ground beside the lake is found too; -1 means no exposed solid top.
                int top = groundTop(level, scan.set(x, ceilingY + 2, z), ceilingY - 1);
                if (top < 0) {
                    continue;
                }
                scan.setY(top);
                BlockState ground = level.getBlockState(scan);
                if (!ground.is(ModBlocks.SKYGRASS_BLOCK.get()) && !ground.is(ModBlocks.SKYSOIL.get())) {
                    continue;
                }
                // Adjacent ground is silted 80% of the time, ground two away 35%.
                if (random.nextFloat() < (near == 1 ? 0.8f : 0.35f)) {
                    level.setBlock(scan, silt, Block.UPDATE_CLIENTS);
                }
                if (near == 1 && random.nextInt(3) == 0) {
                    placeReed(level, scan.above());
                }
            }
        }
    }

    /** Two-block reed at {@code pos}, only where both blocks are air. */
    private static void placeReed(WorldGenLevel level, BlockPos pos) {
        // Both halves must fit, otherwise no reed goes down at all.
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()) {
            return;
        }
        BlockState reed = WorldBlocks.SKYREED.get().defaultBlockState();
        // Lower half first, then upper, each set explicitly to its HALF value.
        level.setBlock(pos, reed.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
        level.setBlock(pos.above(), reed.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
    }

    /** Chebyshev distance from a ground column to the nearest water column, capped at 3. */
    private static int shoreDistance(Long2IntMap depths, int x, int z, int ceilingY) {
        int best = 3;
        for (int ox = -2; ox <= 2; ox++) {
            for (int oz = -2; oz <= 2; oz++) {
                // Only offsets within 2 are scanned, so any column farther out returns 3.
                if (depths.containsKey(BlockPos.asLong(x + ox, ceilingY, z + oz))) {
                    best = Math.min(best, Math.max(Math.abs(ox), Math.abs(oz)));
                }
            }
        }
        return best;
    }

    /**
     * Walks down to the first solid block down to {@code minY}; returns its y
     * if the block above it is air, otherwise -1.
     */
    private static int groundTop(WorldGenLevel level, BlockPos.MutableBlockPos pos, int minY) {
        for (int y = pos.getY(); y >= minY; y--) {
            pos.setY(y);
            if (level.getBlockState(pos).isSolid()) {
                // Only the first solid block from the top counts; if it is covered, the column is
                // rejected rather than searched further.
                return level.getBlockState(pos.above()).isAir() ? y : -1;
            }
        }
        return -1;
    }

    private static boolean isLakeGround(BlockState state) {
        return state.is(ModBlocks.SKYGRASS_BLOCK.get())
                || state.is(ModBlocks.SKYSOIL.get())
                || state.is(ModBlocks.PEARLSTONE.get());
    }

    /** A solid, fluid-free block the water may rest against. */
    private static boolean isWall(BlockState state) {
        return state.isSolid() && state.getFluidState().isEmpty();
    }

    /**
     * Both blocks above must be free (air, or replaceable without fluid), or
     * the second free and the first skygrass or skysoil.
     */
    private static boolean isOpenAbove(WorldGenLevel level, BlockPos pos) {
        BlockState first = level.getBlockState(pos.above());
        BlockState second = level.getBlockState(pos.above(2));
        boolean firstOpen = first.isAir() || (first.canBeReplaced() && first.getFluidState().isEmpty());
        boolean secondOpen = second.isAir() || (second.canBeReplaced() && second.getFluidState().isEmpty());
        if (firstOpen && secondOpen) {
            return true;
        }
        // A single grass or soil block on top is accepted because its layer can be cleared before
        // filling.
        return secondOpen && (first.is(ModBlocks.SKYGRASS_BLOCK.get()) || first.is(ModBlocks.SKYSOIL.get()));
    }
}
