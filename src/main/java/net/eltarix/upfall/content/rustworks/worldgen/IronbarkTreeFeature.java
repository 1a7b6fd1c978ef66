package net.eltarix.upfall.content.rustworks.worldgen;

import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Ironbark: a straight trunk with gear-shaped leaf discs stacked down it, widening toward the
 * bottom. Two sizes:
 *
 * <ul>
 *   <li><b>Common</b> — a 1×1 trunk with up to four discs.</li>
 *   <li><b>Large</b> — a 2×2 trunk with up to five wider discs.</li>
 * </ul>
 *
 * Placement fails if the ground under the trunk isn't plantable, the trunk volume isn't clear,
 * or an exhaust vent is nearby.
 */
public class IronbarkTreeFeature extends Feature<NoneFeatureConfiguration> {

    private final boolean large;

    public IronbarkTreeFeature(Codec<NoneFeatureConfiguration> codec, boolean large) {
        super(codec);
        this.large = large;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource rand = ctx.random();
        BlockPos origin = ctx.origin();
        int w = large ? 2 : 1;

        // Plantable ground under every trunk cell.
        for (int dx = 0; dx < w; dx++) {
            for (int dz = 0; dz < w; dz++) {
                BlockState ground = level.getBlockState(origin.offset(dx, -1, dz));
                if (!ground.is(ModTags.Blocks.SKY_PLANTABLE) && !ground.is(BlockTags.DIRT)) return false;
            }
        }
        if (nearVent(level, origin)) return false;

        // Large trunks are 13 to 17 tall, common ones 6 to 11.
        int trunk = large ? 13 + rand.nextInt(5) : 6 + rand.nextInt(6);
        int gap = large ? 3 : 2;
        int maxTiers = large ? 5 : 4;
        // Tiers are spaced by gap from the trunk top, capped so none goes below the trunk; a
        // 10-tall common trunk gives min(4, 8/2+1) = 4.
        int tiers = Math.min(maxTiers, (trunk - 2) / gap + 1);
        // A third of the common trees that could get four discs get only three.
        if (!large && tiers > 3 && rand.nextInt(3) == 0) tiers = 3;

        // Headroom: nothing solid may sit in the trunk volume.
        for (int y = 0; y <= trunk; y++) {
            for (int dx = 0; dx < w; dx++) {
                for (int dz = 0; dz < w; dz++) {
                    if (!canReplace(level, origin.offset(dx, y, dz))) return false;
                }
            }
        }

        Map<BlockPos, Direction.Axis> logs = new LinkedHashMap<>();
        Set<BlockPos> leaves = new LinkedHashSet<>();

        // Trunk: a vertical pillar, 1 or 2 wide.
        for (int y = 0; y < trunk; y++) {
            for (int dx = 0; dx < w; dx++) {
                for (int dz = 0; dz < w; dz++) {
                    logs.put(origin.offset(dx, y, dz), Direction.Axis.Y);
                }
            }
        }
        // For a 2×2 trunk this is 0.5, so discs centre on the middle of the four logs.
        double center = (w - 1) / 2.0;
        int topY = trunk - 1;

        // Leaf discs from the top of the trunk down, each one wider than the last.
        for (int ti = 0; ti < tiers; ti++) {
            int ty = topY - ti * gap;
            double radius = discRadius(ti, tiers, rand);
            int teeth = large ? 12 : 8;
            double phase = rand.nextDouble() * Math.PI * 2.0;
            int r = (int) Math.ceil(radius) + 1;
            // The loop runs w-1 cells further on the positive side to cover the wider trunk.
            for (int dx = -r; dx <= r + w - 1; dx++) {
                for (int dz = -r; dz <= r + w - 1; dz++) {
                    double x = dx - center;
                    double z = dz - center;
                    // Up to 0.35 of random jitter roughens the disc edge.
                    double dist = Math.sqrt(x * x + z * z) + rand.nextFloat() * 0.35;
                    if (dist > radius + 0.4) continue;
                    // Teeth: outside the solid core, alternate sectors of the rim are missing.
                    if (dist > radius - 0.9 && radius > 2.5) {
                        double ang = Math.atan2(z, x) + phase;
                        // Adding 4 turns keeps the value positive before the floor, since atan2
                        // can be negative; teeth*2 sectors alternate tooth and gap.
                        int tooth = (int) Math.floor((ang / (Math.PI * 2) + 4) * teeth * 2);
                        if ((tooth & 1) == 1) continue;
                    }
                    BlockPos gear = origin.offset(dx, ty, dz);
                    // Cells already taken by a log are skipped, which is why the trunk is
                    // collected before the discs.
                    if (logs.containsKey(gear) || !canReplace(level, gear)) continue;
                    leaves.add(gear);
                }
            }
            // Now and then, a sideways log knot just below a disc (never the lowest one).
            if (ti < tiers - 1 && rand.nextInt(large ? 2 : 3) == 0) {
                Direction d = Direction.Plane.HORIZONTAL.getRandomDirection(rand);
                // Picks the trunk cell on the face the knot sticks out of.
                int ox = d == Direction.EAST ? w - 1 : d == Direction.WEST ? 0 : rand.nextInt(w);
                int oz = d == Direction.SOUTH ? w - 1 : d == Direction.NORTH ? 0 : rand.nextInt(w);
                BlockPos base = origin.offset(ox, ty - 1, oz);
                BlockPos out = base.relative(d);
                if (canReplace(level, out)) logs.put(out, d.getAxis());
            }
        }

        // Place the logs with their axes.
        BlockState logState = ModBlocks.IRONBARK.log().get().defaultBlockState();
        for (Map.Entry<BlockPos, Direction.Axis> e : logs.entrySet()) {
            level.setBlock(e.getKey(), logState.setValue(RotatedPillarBlock.AXIS, e.getValue()), Block.UPDATE_CLIENTS);
        }

        // Label each leaf with its distance to the nearest log (searched up to 6); leaves out of
        // reach are made persistent so they don't decay.
        Map<BlockPos, Integer> dist = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos log : logs.keySet()) {
            dist.put(log, 0);
            queue.add(log);
        }
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            int d = dist.get(p);
            // Cells at distance 6 are not expanded, matching the leaves' maximum distance.
            if (d >= 6) continue;
            for (Direction dir : Direction.values()) {
                BlockPos np = p.relative(dir);
                if (leaves.contains(np) && !dist.containsKey(np)) {
                    dist.put(np, d + 1);
                    queue.add(np);
                }
            }
        }
        BlockState leafState = ModBlocks.IRONBARK.leaves().get().defaultBlockState();
        for (BlockPos leaf : leaves) {
            Integer d = dist.get(leaf);
            // Leaves not connected to a log within 6 steps are persistent; the rest store their
            // distance, at least 1.
            BlockState state = d == null
                    ? leafState.setValue(LeavesBlock.PERSISTENT, true)
                    : leafState.setValue(LeavesBlock.DISTANCE, Math.max(1, d));
            level.setBlock(leaf, state, Block.UPDATE_CLIENTS);
        }
        return true;
    }

    private double discRadius(int tierFromTop, int tiers, RandomSource rand) {
        double top = large ? 6.5 : 4.0;
        double bottom = large ? 3.2 : 2.0;
        // t is 0 at the top and 1 at the bottom, so discs widen down the trunk; a single tier uses
        // the widest size.
        double t = tiers == 1 ? 1.0 : (double) tierFromTop / (tiers - 1);
        // Random variation of ±0.25 is added.
        return bottom + (top - bottom) * t + (rand.nextDouble() - 0.5) * 0.5;
    }

    private static boolean nearVent(WorldGenLevel level, BlockPos origin) {
        // Covers 7 blocks each way across, from 3 below to 1 above the origin.
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-7, -3, -7), origin.offset(7, 1, 7))) {
            if (level.getBlockState(p).is(RustworksBlocks.EXHAUST_VENT.get())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canReplace(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Unlike FeatureRegion, reads are not clipped to a region here.
        return state.isAir() || state.is(ModTags.Blocks.FEATURE_REPLACEABLE) || state.canBeReplaced();
    }
}
