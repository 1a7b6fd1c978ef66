package net.eltarix.upfall.worldgen.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModTags;
import net.eltarix.upfall.worldgen.ModLootTables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The Inverted Observatory: a hollow dome hanging below a sky-plantable block,
 * joined to it by a solid 3x3 shaft of polished dusk slate.
 *
 * The dome shell is dusk-slate bricks with a gilded band and mistglow crystal
 * windows around its equator. Inside sits a pearlstone floor with a nimbusite
 * pedestal, two loot caches and two doorways through the shell.
 *
 * Placement rules: the block above the anchor must be sky-plantable, the
 * dome's lowest point must stay at or above y=68, and the space the dome takes
 * up must be mostly air.
 */
public class InvertedObservatoryFeature extends Feature<NoneFeatureConfiguration> {

    /** Radius of the dome's outer shell (the inner hollow sits inside). */
    private static final int RADIUS = 6;

    public InvertedObservatoryFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos anchor = ctx.origin();

        BlockState above = level.getBlockState(anchor.above());
        if (!above.is(ModTags.Blocks.SKY_PLANTABLE)) return false;

        // Shaft length decides how far below the anchor the dome hangs.
        int shaftLength = 4 + random.nextInt(4);
        // The dome's top sits one block below the shaft's last layer: shaft 4..7 long, so the
        // center is 10..13 below the anchor.
        BlockPos center = anchor.below(shaftLength + RADIUS);
        // The dome reaches RADIUS below its center, so this keeps its lowest block at y=68 or
        // higher.
        if (center.getY() - RADIUS < 68) return false;
        // Checked before any block is written, so a rejected spot leaves the world untouched.
        if (!enoughSpace(level, center)) return false;

        BlockState bricks = ModBlocks.DUSKSLATE_BRICKS.get().defaultBlockState();
        BlockState polishedSlate = ModBlocks.POLISHED_DUSKSLATE.get().defaultBlockState();
        BlockState gilded = ModBlocks.GILDED_DUSKSLATE.get().defaultBlockState();
        BlockState glow = ModBlocks.MISTGLOW_CRYSTAL.get().defaultBlockState();
        BlockState floor = ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState();

        // --- Shaft: a solid 3x3 column from the anchor down into the dome's top ---
        for (int y = 0; y <= shaftLength + 1; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Every third layer (y = 2, 5, 8) is gilded; the shaft runs one layer past
                    // shaftLength so it overlaps the dome's top shell.
                    level.setBlock(anchor.offset(dx, -y, dz), y % 3 == 2 ? gilded : polishedSlate, Block.UPDATE_CLIENTS);
                }
            }
        }

        // --- Dome shell + hollow ---
        int floorY = -3; // floor level of the hollow, relative to the center
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist > RADIUS) continue;
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state;
                    // Cells with distance in (RADIUS-1, RADIUS] form a one-block-thick shell;
                    // everything closer is interior.
                    if (dist > RADIUS - 1) {
                        // Shell: crystal windows around the equator, a gilded band just above it,
                        // the rest is dusk-slate bricks.
                        boolean equator = dy == 0 || dy == 1;
                        // The windows sit on the two axes and both diagonals, eight directions on
                        // two layers.
                        boolean star = equator && (dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz));
                        state = star ? glow : (dy == 2 ? gilded : bricks);
                    } else if (dy == floorY) {
                        state = floor; // the pearlstone floor
                    } else if (dy < floorY) {
                        state = polishedSlate; // solid fill below the floor
                    } else {
                        state = Blocks.AIR.defaultBlockState(); // the hollow
                    }
                    level.setBlock(pos, state, Block.UPDATE_CLIENTS);
                }
            }
        }

        // --- Two opposite doorways through the dome shell ---
        Direction door = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // Doorways are cut after the shell so they overwrite it; they span from two blocks inside
        // the shell to its outer face, two blocks tall.
        for (Direction side : new Direction[] {door, door.getOpposite()}) {
            for (int d = RADIUS - 2; d <= RADIUS; d++) {
                for (int h = 1; h <= 2; h++) {
                    level.setBlock(center.relative(side, d).above(floorY + h), Blocks.AIR.defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }

        // --- Nimbusite pedestal in the middle of the floor ---
        level.setBlock(center.above(floorY + 1), ModBlocks.NIMBUSITE_BLOCK.get().defaultBlockState(),
                Block.UPDATE_CLIENTS);
        level.setBlock(center.above(floorY + 2), gilded, Block.UPDATE_CLIENTS);
        level.setBlock(center.above(floorY + 3),
                ModBlocks.POLISHED_DUSKSLATE_VARIANTS.wall().get().defaultBlockState(), Block.UPDATE_CLIENTS);

        // --- Clear a column below the floor, ending in a crystal ---
        for (int y = floorY; y > -RADIUS; y--) {
            // The solid fill below the floor is hollowed into a shaft down to dy = -5, whose last
            // block is a crystal.
            level.setBlock(center.above(y), y == -RADIUS + 1 ? glow : Blocks.AIR.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
        }
        // And a crystal at the dome's lowest point.
        level.setBlock(center.below(RADIUS), glow, Block.UPDATE_CLIENTS);

        // --- Two loot caches on the floor, beside the doorway axis ---
        Direction cacheSide = door.getClockWise();
        for (Direction side : new Direction[] {cacheSide, cacheSide.getOpposite()}) {
            // Caches sit on the axis perpendicular to the doorways, so they never block a doorway.
            BlockPos cache = center.relative(side, 3).above(floorY + 1);
            level.setBlock(cache, ModBlocks.SKY_CACHE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            // Must follow setBlock, since the loot table is stored on the container's block entity
            // placed there.
            RandomizableContainer.setBlockEntityLootTable(level, random, cache, ModLootTables.INVERTED_OBSERVATORY);
        }

        // --- Gildroot vines hanging from the underside of the dome ---
        for (int i = 0; i < 5; i++) {
            // Starts one block below the dome in a 7x7 area; the loop climbs until the block above
            // is solid, never past the center.
            BlockPos hang = center.offset(random.nextInt(7) - 3, -RADIUS - 1, random.nextInt(7) - 3);
            while (hang.getY() < center.getY() && !level.getBlockState(hang.above()).isSolid()) {
                hang = hang.above();
            }
            // Hangs a vine only when the climb ended in air, so points under the curved shell that
            // reach the center inside solid fill get none.
            if (level.getBlockState(hang).isAir()) {
                GildrootTreeFeature.hangVine(level, hang, 2 + random.nextInt(5), random);
            }
        }
        return true;
    }

    /** At least ~7/8 of a probe grid through the dome's volume must be air. */
    private static boolean enoughSpace(WorldGenLevel level, BlockPos center) {
        int solid = 0;
        int total = 0;
        for (int dx = -RADIUS; dx <= RADIUS; dx += 3) {
            for (int dy = -RADIUS; dy <= RADIUS; dy += 3) {
                for (int dz = -RADIUS; dz <= RADIUS; dz += 3) {
                    total++;
                    if (!level.getBlockState(center.offset(dx, dy, dz)).isAir()) solid++;
                }
            }
        }
        // Integer division: the 5x5x5 grid has 125 probes, so at most 15 may be non-air.
        return solid <= total / 8;
    }
}
