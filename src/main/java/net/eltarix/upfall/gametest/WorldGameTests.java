/*
 * Checks how world content behaves in a game test level. The lake test rebuilds one platform per
 * seed, places a SkyLakeFeature on it with a seeded random, and scans every Skywater block for an
 * open side or floor. Each of the other tests sets up a few blocks and checks one rule: the size
 * and scheduled tick of a condensed Fading Cloud disc, Cloudstalk breaking without its cloud
 * block, and Skylily surviving only on Skywater.
 */
package net.eltarix.upfall.gametest;

import java.util.Optional;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.content.world.WorldFeatures;
import net.eltarix.upfall.content.world.feature.SkyLakeFeature;
import net.eltarix.upfall.content.world.item.NimbusFlaskItem;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Contracts for the Skywater lakes and the other world content around them.
 */
public final class WorldGameTests {

    private WorldGameTests() {
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void lakesNeverSpill(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        SkyLakeFeature.Config config = new SkyLakeFeature.Config(4, 7, 3);
        int placed = 0;
        for (int seed = 0; seed < 24; seed++) {
            // The slot is rebuilt before each seed because the previous lake replaced blocks of
            // the platform.
            buildPlatform(helper);
            // The origin sits one block above the grass layer at y 8, near the centre of the
            // platform.
            BlockPos origin = helper.absolutePos(new BlockPos(13, 9, 13));
            boolean ok = WorldFeatures.SKY_LAKE.get().place(new FeaturePlaceContext<>(
                    Optional.empty(), level, level.getChunkSource().getGenerator(),
                    RandomSource.create(seed), origin, config));
            // A placement may be refused; only successful ones count towards the minimum of 8
            // below, while the scan runs either way.
            if (ok) {
                placed++;
            }
            for (int x = 0; x < 24; x++) {
                for (int z = 0; z < 24; z++) {
                    // Scans the same 24x24 slot, y 1 to 14, that buildPlatform clears.
                    for (int y = 1; y < 15; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        if (!helper.getBlockState(pos).is(ModFluids.SKYWATER_BLOCK.get())) {
                            continue;
                        }
                        // Each Skywater block needs a holding block under it and on all four
                        // horizontal sides; the block above is not checked.
                        helper.assertTrue(contains(helper, pos.below()),
                                "Skywater over an open floor at " + pos + " (seed " + seed + ")");
                        for (Direction dir : Direction.Plane.HORIZONTAL) {
                            helper.assertTrue(contains(helper, pos.relative(dir)),
                                    "Skywater spills " + dir + " at " + pos + " (seed " + seed + ")");
                        }
                    }
                }
            }
        }
        helper.assertTrue(placed >= 8, "Too few lakes could be placed: " + placed);
        helper.succeed();
    }

    /** Whether the block keeps Skywater in: Skywater itself, or a solid block without fluid. */
    private static boolean contains(GameTestHelper helper, BlockPos pos) {
        BlockState state = helper.getBlockState(pos);
        // A solid block that holds fluid does not count as a wall.
        return state.is(ModFluids.SKYWATER_BLOCK.get()) || (state.isSolid() && state.getFluidState().isEmpty());
    }

    /** Clears a 24x24 slot (y 1-14) and builds a notched 20x20 platform at y 6-8 with a one-block hole. */
    private static void buildPlatform(GameTestHelper helper) {
        for (int x = 0; x < 24; x++) {
            for (int z = 0; z < 24; z++) {
                for (int y = 1; y < 15; y++) {
                    BlockState state = Blocks.AIR.defaultBlockState();
                    // Inside covers x and z 2 to 21, minus the corner where x >= 16 and z >= 15
                    // and minus the single column at x 11, z 15.
                    boolean inside = x >= 2 && x < 22 && z >= 2 && z < 22
                            && (x < 16 || z < 15) && !(x == 11 && z == 15);
                    if (inside && y >= 6 && y <= 8) {
                        // Layers from the top: Skygrass at y 8, Skysoil at y 7, Pearlstone at y 6.
                        Block block = y == 8 ? ModBlocks.SKYGRASS_BLOCK.get()
                                : y == 7 ? ModBlocks.SKYSOIL.get() : ModBlocks.PEARLSTONE.get();
                        state = block.defaultBlockState();
                    }
                    // Only UPDATE_CLIENTS is set, so no neighbour updates fire while the slot is
                    // rewritten.
                    helper.getLevel().setBlock(helper.absolutePos(new BlockPos(x, y, z)), state, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    @UpfallGameTest(template = "empty")
    public static void nimbusFlaskCondensesFadingCloud(GameTestHelper helper) {
        BlockPos origin = new BlockPos(4, 3, 4);
        int placed = NimbusFlaskItem.condense(helper.getLevel(), helper.absolutePos(origin));
        // 21 is the 5x5 square around the origin minus its four corners.
        helper.assertTrue(placed == 21,
                "A flask should condense a 21-block disc, got " + placed);
        // A radius-2 disc: the edge is filled, the corners are not.
        helper.assertBlockPresent(WorldBlocks.FADING_CLOUD.get(), origin.offset(2, 0, 0));
        helper.assertBlockNotPresent(WorldBlocks.FADING_CLOUD.get(), origin.offset(2, 0, 2));
        // The tick is looked up at the origin, so the disc must include its centre block.
        helper.assertTrue(helper.getLevel().getBlockTicks()
                        .hasScheduledTick(helper.absolutePos(origin), WorldBlocks.FADING_CLOUD.get()),
                "Fading cloud must schedule its own evaporation");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void cloudstalkNeedsCloud(GameTestHelper helper) {
        BlockPos soil = new BlockPos(3, 1, 3);
        // Dense Cloud is the base under two Cloudstalk blocks and a Cloudbloom on top, at y 1 to
        // 4.
        helper.setBlock(soil, ModBlocks.DENSE_CLOUD.get());
        helper.setBlock(soil.above(), WorldBlocks.CLOUDSTALK.get());
        helper.setBlock(soil.above(2), WorldBlocks.CLOUDSTALK.get());
        helper.setBlock(soil.above(3), WorldBlocks.CLOUDBLOOM.get());
        // Confirms that the bloom stayed in place while its support was intact, before the support
        // is removed.
        helper.assertBlockPresent(WorldBlocks.CLOUDBLOOM.get(), soil.above(3));
        helper.setBlock(soil, Blocks.AIR);
        // succeedWhen retries the check until it passes or the test times out, so the stalk and
        // the bloom must both break after the Dense Cloud is removed.
        helper.succeedWhen(() -> {
            helper.assertBlockNotPresent(WorldBlocks.CLOUDSTALK.get(), soil.above());
            helper.assertBlockNotPresent(WorldBlocks.CLOUDBLOOM.get(), soil.above(3));
        });
    }

    @UpfallGameTest(template = "empty")
    public static void skylilyFloatsOnSkywaterOnly(GameTestHelper helper) {
        BlockPos skywater = new BlockPos(2, 1, 2);
        BlockPos water = new BlockPos(5, 1, 5);
        helper.setBlock(skywater, ModFluids.SKYWATER_BLOCK.get());
        // Plain water sits a few blocks away as the contrasting case.
        helper.setBlock(water, Blocks.WATER);
        BlockState lily = WorldBlocks.SKYLILY.get().defaultBlockState();
        // canSurvive is called directly for the block above each fluid, without placing the lily
        // or running ticks.
        helper.assertTrue(lily.canSurvive(helper.getLevel(), helper.absolutePos(skywater.above())),
                "Skylily must float on Skywater");
        helper.assertFalse(lily.canSurvive(helper.getLevel(), helper.absolutePos(water.above())),
                "Skylily must not float on water");
        helper.succeed();
    }
}
