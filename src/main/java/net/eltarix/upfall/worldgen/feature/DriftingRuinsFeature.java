/*
 * Builds a ruined platform one block below the origin, but only where the ground under that disc
 * is mostly solid. place checks the ground first. It then lays a floor with gaps, clears
 * replaceable blocks above the floor, and raises pillars at evenly spaced points on the rim with
 * loose blocks and fallen stairs. Last, it sets a polished pedestal and a Sky Cache with a loot
 * table at the centre. Every random choice comes from the context's RandomSource in a fixed order,
 * so reordering the steps changes the ruin produced for a given seed.
 */
package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModLootTables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Drifting ruin: an irregular pearlstone platform with pillars around its rim,
 * loose blocks floating above them, fallen stairs, and a Sky Cache on a
 * polished pedestal at the center.
 */
public class DriftingRuinsFeature extends Feature<NoneFeatureConfiguration> {

    public DriftingRuinsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos center = context.origin().below();
        // radius is 3 or 4. The disc holds each column where dx*dx + dz*dz <= radius*radius + 1,
        // and the +1 rounds the edge outward.
        int radius = 3 + random.nextInt(2);

        // Require solid ground under at least three quarters of the platform.
        int solid = 0;
        int cells = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius + 1) continue;
                cells++;
                if (level.getBlockState(center.offset(dx, -1, dz)).isSolid()) solid++;
            }
        }
        // For example, radius 3 gives 37 columns and needs 28 solid blocks (at least 27.75), while
        // radius 4 gives 57 columns and needs 43. Returning false here leaves the world unchanged.
        if (solid < cells * 0.75) return false;

        // Platform with scattered gaps; replaceable blocks above it are cleared.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius + 1) continue;
                BlockPos col = center.offset(dx, 0, dz);
                // Clearing happens in every disc column, including the 18% that get no floor
                // block, so a gap keeps its original block at floor level and still has open space
                // above it.
                for (int h = 1; h <= 3; h++) {
                    if (level.getBlockState(col.above(h)).canBeReplaced()) {
                        level.setBlock(col.above(h), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
                if (random.nextFloat() < 0.18f) continue;
                level.setBlock(col, floorBlock(random), Block.UPDATE_CLIENTS);
            }
        }

        // Pillars spaced around the rim, each with its own height.
        int pillars = 4 + random.nextInt(3);
        // The random start angle rotates the whole ring, and the pillars then sit evenly apart;
        // for example, 5 pillars sit 72 degrees apart.
        double angle0 = random.nextDouble() * Math.PI * 2;
        for (int i = 0; i < pillars; i++) {
            double angle = angle0 + i * Math.PI * 2 / pillars;
            // Rounding snaps each pillar to a column near the rim, one block above the floor. For
            // example, radius 3 at angle 0 gives offset (3, 1, 0).
            BlockPos base = center.offset(
                    (int) Math.round(Math.cos(angle) * radius), 1,
                    (int) Math.round(Math.sin(angle) * radius));
            int height = 1 + random.nextInt(5);
            for (int h = 0; h < height; h++) {
                // The literal flag 2 here and below has the same value as Block.UPDATE_CLIENTS.
                // Only the top block can become a wall, with even odds.
                level.setBlock(base.above(h),
                        h == height - 1 && random.nextBoolean()
                                ? ModBlocks.PEARLSTONE_BRICK_VARIANTS.wall().get().defaultBlockState()
                                : ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState(), 2);
            }
            // Occasional loose block floating above a short pillar.
            if (height < 4 && random.nextInt(3) > 0) {
                // height is 1 to 3 here. The loose block sits 2 to 4 blocks above the first block
                // past the pillar top. For example, height 2 fills base+0 and base+1, and the
                // loose block lands at base+4 to base+6.
                BlockPos drift = base.above(height + 2 + random.nextInt(3));
                level.setBlock(drift, ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                if (random.nextBoolean()) {
                    level.setBlock(drift.above(),
                            ModBlocks.PEARLSTONE_BRICK_VARIANTS.slab().get().defaultBlockState(), 2);
                }
            }
            // Fallen stair lying beside the pillar.
            BlockPos fallen = base.relative(Direction.Plane.HORIZONTAL.getRandomDirection(random));
            // The stair goes only into air above solid ground, at pillar-base height. Its position
            // and its facing come from two separate direction draws.
            if (level.getBlockState(fallen).isAir() && level.getBlockState(fallen.below()).isSolid()) {
                level.setBlock(fallen,
                        ModBlocks.PEARLSTONE_BRICK_VARIANTS.stairs().get().defaultBlockState()
                                .setValue(StairBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(random)), 2);
            }
        }

        // The Sky Cache with its loot table, on a small polished pedestal.
        BlockPos podium = center.above();
        // Overwrites whatever the floor loop left at the centre, including a gap.
        level.setBlock(center, ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(podium, ModBlocks.SKY_CACHE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        // Runs after the Sky Cache is set, so the container at podium exists to receive the loot
        // table.
        RandomizableContainer.setBlockEntityLootTable(level, random, podium, ModLootTables.DRIFTING_RUINS);
        // Each side gets a bottom slab independently with even odds, so zero to four slabs
        // surround the cache.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (random.nextBoolean()) {
                level.setBlock(podium.relative(dir),
                        ModBlocks.POLISHED_PEARLSTONE_VARIANTS.slab().get().defaultBlockState()
                                .setValue(SlabBlock.TYPE, SlabType.BOTTOM), 2);
            }
        }
        // Once the ground check passes, the method always reports success.
        return true;
    }

    /**
     * One roll of 0 to 9 picks the block: bricks on 0-4 (50%), cobbled pearlstone on 5-7 (30%),
     * polished pearlstone on 8-9 (20%).
     */
    private static BlockState floorBlock(RandomSource random) {
        int roll = random.nextInt(10);
        if (roll < 5) return ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
        if (roll < 8) return ModBlocks.COBBLED_PEARLSTONE.get().defaultBlockState();
        return ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();
    }
}
