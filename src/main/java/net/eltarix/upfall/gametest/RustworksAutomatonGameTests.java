/*
 * Builds the stalled automaton in a game-test level and checks the blocks it leaves. The pose test
 * walks every pose and horizontal facing. Before each build it lays a fresh platform and passes a
 * new seeded random. It then checks the returned cache position, its block and loot table, that no
 * neighbour of it is air, and the count, height and lamp of metal blocks in the area. The
 * flat-ground test places the registered feature on a platform six times and once over cleared
 * air. The vent test waits until a pig on the vent has risen ten blocks. The platform and clear
 * helpers work on one fixed relative area, so each build starts on the same ground.
 */
package net.eltarix.upfall.gametest;

import java.util.Optional;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksLoot;
import net.eltarix.upfall.content.rustworks.block.ExhaustVentBlock;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksFeatures;
import net.eltarix.upfall.content.rustworks.worldgen.StalledAutomatonFeature;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** The stalled automaton: real poses, cache rules, and the flat-ground check. */
public final class RustworksAutomatonGameTests {

    /**
     * Relative Y of the turf layer. The platform fills y 1 to GROUND, and the automaton height is
     * measured from this layer.
     */
    private static final int GROUND = 4;

    private RustworksAutomatonGameTests() {}

    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void stalledAutomatonPosesStandAndHideTheirCache(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // One block above the turf at GROUND, near the middle of the 0..23 area that clear resets.
        BlockPos origin = new BlockPos(12, 5, 12);
        // Incremented on every build, so each pose and facing pair gets its own random while runs
        // stay repeatable.
        int seed = 0;
        for (StalledAutomatonFeature.Pose pose : StalledAutomatonFeature.Pose.values()) {
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                // Resets the area so blocks from the previous pose neither add to the metal tally
                // nor surround this cache.
                platform(helper);
                // The build writes to the level directly, so it needs an absolute origin; it
                // returns the absolute cache position.
                BlockPos cache = StalledAutomatonFeature.build(level, RandomSource.create(seed++),
                        helper.absolutePos(origin), facing, pose, true);
                helper.assertTrue(cache != null, "No cache in " + pose + " " + facing);
                helper.assertTrue(level.getBlockState(cache).is(ModBlocks.SKY_CACHE.get()),
                        "Cache block missing in " + pose);
                helper.assertTrue(level.getBlockEntity(cache) instanceof RandomizableContainerBlockEntity box
                                && RustworksLoot.AUTOMATON.equals(box.getLootTable()),
                        "Cache loot table missing in " + pose);
                // All six neighbours are checked, above and below included, so a cache with any
                // air face fails.
                for (Direction dir : Direction.values()) {
                    helper.assertTrue(!level.getBlockState(cache.relative(dir)).isAir(),
                            "Cache exposed to air (" + dir + ") in " + pose + " " + facing);
                }
                int metal = 0;
                int top = 0;
                boolean eye = false;
                // Covers the platform footprint (x and z 1..22) from y 0 up to the top of the
                // cleared area.
                for (BlockPos pos : BlockPos.betweenClosed(1, 0, 1, 22, 15, 22)) {
                    BlockState state = helper.getBlockState(pos);
                    if (state.is(RustworksBlocks.RUSTY_PLATING.get())
                            || state.is(RustworksBlocks.COG_PLATING.get())
                            || state.is(RustworksBlocks.RUSTY_PIPE.get())
                            || state.is(RustworksBlocks.RUSTY_COG.get())) {
                        metal++;
                        // Height above the turf; a rusty cog at relative y 11 gives 11 - 4 = 7,
                        // inside the allowed 4..8.
                        top = Math.max(top, pos.getY() - GROUND);
                    }
                    // OR-accumulated, so a single lamp bulb anywhere in the scan satisfies the eye
                    // check.
                    eye |= state.is(Blocks.WAXED_OXIDIZED_COPPER_BULB);
                }
                helper.assertTrue(metal >= 15, pose + " too small: " + metal);
                helper.assertTrue(top >= 4 && top <= 8, pose + " height out of range: " + top);
                helper.assertTrue(eye, pose + " has no lamp eye");
            }
        }
        helper.succeed();
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void stalledAutomatonNeedsFlatGround(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        var feature = RustworksFeatures.STALLED_AUTOMATON.get();
        int placed = 0;
        // Seeds 0 to 5, each on a fresh platform; the assert below requires all six placements to
        // succeed.
        for (int seed = 0; seed < 6; seed++) {
            platform(helper);
            if (feature.place(context(helper, feature, seed))) placed++;
        }
        helper.assertTrue(placed == 6, "Automaton should fit on a flat platform, placed " + placed);

        // Nothing but air around: the flatness probe must refuse the spot.
        clear(helper);
        // After clear, nothing stands below the origin at y 5, so the placement must return false.
        helper.assertFalse(feature.place(context(helper, feature, 7)), "Automaton placed in the void");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 260)
    public static void exhaustVentLaunchesEntities(GameTestHelper helper) {
        BlockPos vent = new BlockPos(12, 1, 12);
        helper.setBlock(vent, RustworksBlocks.EXHAUST_VENT.get().defaultBlockState());
        // Spawned one block above the vent, without AI, so only the vent moves it.
        Pig pig = helper.spawnWithNoFreeWill(EntityType.PIG, vent.above());
        // Absolute Y of the pig's spawn position, the baseline for the rise check.
        double start = helper.absolutePos(vent).getY() + 1;
        // The checks are re-run each tick until they all pass in the same tick or the 260-tick
        // timeout fails the test. In that tick the pig must be at least 10 blocks up, its fall
        // distance under 1, and the vent ACTIVE.
        helper.succeedWhen(() -> {
            helper.assertTrue(pig.getY() - start >= 10,
                    "Pig not launched yet, at +" + (pig.getY() - start));
            helper.assertTrue(pig.fallDistance < 1, "Fall distance not reset: " + pig.fallDistance);
            helper.assertBlockProperty(vent, ExhaustVentBlock.ACTIVE, Boolean.TRUE);
        });
    }

    /**
     * Builds a placement context with no configured feature, the level's chunk generator, a random
     * from the given seed, and the same origin the pose test uses.
     */
    private static FeaturePlaceContext<NoneFeatureConfiguration> context(
            GameTestHelper helper, StalledAutomatonFeature feature, int seed) {
        ServerLevel level = helper.getLevel();
        return new FeaturePlaceContext<>(Optional.empty(), level,
                level.getChunkSource().getGenerator(), RandomSource.create(seed),
                helper.absolutePos(new BlockPos(12, 5, 12)), NoneFeatureConfiguration.INSTANCE);
    }

    /**
     * Clears first so leftover structure is gone. It then lays rustslate at y 1..3 and oxide turf
     * at y 4 over x and z 1..22.
     */
    private static void platform(GameTestHelper helper) {
        clear(helper);
        for (int x = 1; x < 23; x++) {
            for (int z = 1; z < 23; z++) {
                for (int y = 1; y <= GROUND; y++) {
                    var state = (y == GROUND ? RustworksBlocks.OXIDE_TURF.get()
                            : RustworksBlocks.RUSTSLATE.get()).defaultBlockState();
                    // UPDATE_CLIENTS sends the change to clients without notifying neighbour
                    // blocks.
                    helper.getLevel().setBlock(helper.absolutePos(new BlockPos(x, y, z)), state, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private static void clear(GameTestHelper helper) {
        // Resets x and z 0..23 and y 1..15, one block wider than the platform on each side; y 0 is
        // left as it is.
        for (BlockPos pos : BlockPos.betweenClosed(0, 1, 0, 23, 15, 23)) {
            helper.getLevel().setBlock(helper.absolutePos(pos), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
