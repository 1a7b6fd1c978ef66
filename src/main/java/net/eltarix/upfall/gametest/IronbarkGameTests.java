/*
 * Grows the two Ironbark configured features on a cleared patch of oxide turf and counts the logs
 * and leaves they produce. Both tests share grow, and they differ only in the feature key and the
 * scan height.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.content.rustworks.worldgen.RustworksFeatures;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;

/** Ironbark grows a tree of at least the expected size. */
public final class IronbarkGameTests {

    private IronbarkGameTests() {}

    @UpfallGameTest(template = "empty")
    public static void ironbarkTreeGrows(GameTestHelper helper) {
        grow(helper, RustworksFeatures.Configured.IRONBARK_TREE, 12);
    }

    @UpfallGameTest(template = "empty")
    public static void ironbarkLargeTreeGrows(GameTestHelper helper) {
        grow(helper, RustworksFeatures.Configured.IRONBARK_TREE_LARGE, 18);
    }

    private static void grow(GameTestHelper helper,
                             net.minecraft.resources.ResourceKey<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> key,
                             int tall) {
        var level = helper.getLevel();
        // Lays turf at relative y 1 over an 8 by 8 patch and clears y 2 to 23 above it, so the
        // tree starts on turf with open air overhead.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                helper.setBlock(new BlockPos(x, 1, z), net.eltarix.upfall.content.rustworks.RustworksBlocks.OXIDE_TURF.get());
                for (int y = 2; y < 24; y++) helper.setBlock(new BlockPos(x, y, z), Blocks.AIR);
            }
        }
        var origin = helper.absolutePos(new BlockPos(3, 2, 3));
        // The feature is fetched from the level's registries and placed with a fixed random seed
        // of 7, so each run draws the same random sequence.
        var feature = level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE).getOrThrow(key).value();
        helper.assertTrue(feature.place(level, level.getChunkSource().getGenerator(),
                net.minecraft.util.RandomSource.create(7L), origin), "Feature did not place");

        int logs = 0, leaves = 0;
        // Scans 17 by 17 columns from the origin level up to tall + 2; for tall 12 that is 15
        // layers. tall sizes only the scan, while the minimums of 6 logs and 20 leaves apply to
        // both trees.
        for (var p : BlockPos.betweenClosed(origin.offset(-8, 0, -8), origin.offset(8, tall + 2, 8))) {
            var s = level.getBlockState(p);
            if (s.is(ModBlocks.IRONBARK.log().get())) logs++;
            if (s.is(ModBlocks.IRONBARK.leaves().get())) leaves++;
        }
        helper.assertTrue(logs >= 6 && leaves >= 20, "Tree too small: logs=" + logs + " leaves=" + leaves);
        helper.succeed();
    }
}
