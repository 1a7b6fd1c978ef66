/*
 * Places a feature at one position chosen from a single vertical column. It starts at the lower of
 * max_y and the world-generation surface height at the origin's x/z, then steps down to min_y. It
 * keeps each air position whose neighbour on the configured side (below for FLOOR, above for
 * CEILING) satisfies the support predicate. One kept position is picked at random, so each origin
 * yields either one position or none.
 */
package net.eltarix.upfall.worldgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.stream.Stream;

import net.eltarix.upfall.registry.ModPlacements;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Scans the vertical column from the surface (capped at {@code max_y}) down to {@code min_y},
 * collects every air position whose floor or ceiling neighbour matches the support predicate,
 * and places at one of them chosen at random.
 */
public class SurfaceScanPlacement extends PlacementModifier {
    /**
     * All four fields are required keys in data: surface, support, min_y and max_y.
     */
    public static final MapCodec<SurfaceScanPlacement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CaveSurface.CODEC.fieldOf("surface").forGetter(p -> p.surface),
            BlockPredicate.CODEC.fieldOf("support").forGetter(p -> p.support),
            Codec.INT.fieldOf("min_y").forGetter(p -> p.minY),
            Codec.INT.fieldOf("max_y").forGetter(p -> p.maxY)
    ).apply(instance, SurfaceScanPlacement::new));

    private final CaveSurface surface;
    private final BlockPredicate support;
    private final int minY;
    private final int maxY;

    public SurfaceScanPlacement(CaveSurface surface, BlockPredicate support, int minY, int maxY) {
        this.surface = surface;
        this.support = support;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * This sets the surface to FLOOR, so support is tested on the block below each air position.
     */
    public static SurfaceScanPlacement floor(BlockPredicate support, int minY, int maxY) {
        return new SurfaceScanPlacement(CaveSurface.FLOOR, support, minY, maxY);
    }

    public static SurfaceScanPlacement ceiling(BlockPredicate support, int minY, int maxY) {
        return new SurfaceScanPlacement(CaveSurface.CEILING, support, minY, maxY);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        WorldGenLevel level = context.getLevel();
        // For example, with max_y 64 and a surface height of 80, scanning starts at 64. If this
        // top is below min_y, the loop never runs and the stream is empty.
        int top = Math.min(maxY, context.getHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX(), pos.getZ()));
        Direction toSupport = surface == CaveSurface.FLOOR ? Direction.DOWN : Direction.UP;
        IntArrayList candidates = new IntArrayList();
        // These two mutable positions are reused for every y step, so no BlockPos is allocated per
        // block.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(pos.getX(), top, pos.getZ());
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();

        // Both bounds are inclusive, and candidates are collected from highest to lowest y.
        for (int y = top; y >= minY; y--) {
            cursor.setY(y);
            BlockState state = level.getBlockState(cursor);
            if (state.isAir()) {
                // The neighbour is the block one step toward the support side of the air position.
                neighbour.setWithOffset(cursor, toSupport);
                if (support.test(level, neighbour)) {
                    candidates.add(y);
                }
            }
        }
        if (candidates.isEmpty()) {
            return Stream.empty();
        }
        // The choice is uniform over the candidates. For example, for [40, 12, 11] with nextInt(3)
        // = 1, the result is y = 12, with the x and z of the input position.
        return Stream.of(new BlockPos(pos.getX(), candidates.getInt(random.nextInt(candidates.size())), pos.getZ()));
    }

    @Override
    public PlacementModifierType<?> type() {
        return ModPlacements.SURFACE_SCAN.get();
    }
}
