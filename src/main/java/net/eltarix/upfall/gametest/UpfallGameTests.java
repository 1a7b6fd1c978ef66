/*
 * Generates base terrain columns with the Upfall noise settings and biome source at one fixed seed
 * and checks that solid blocks form floating islands above a cloud layer. Columns are read
 * straight from the generator without placing chunks and are classified by the heights of their
 * non-air blocks. The island share and the cloud share must each fall inside a range.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.UpfallTerrain;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Terrain shape contracts: the generator must produce floating islands over
 * the cloud sea.
 */
public final class UpfallGameTests {

    private UpfallGameTests() {
    }

    @UpfallGameTest(template = "empty", timeoutTicks = 2400)
    public static void terrainShape(GameTestHelper helper) {
        RegistryAccess registries = helper.getLevel().registryAccess();
        Holder.Reference<NoiseGeneratorSettings> terrain = registries
                .lookupOrThrow(Registries.NOISE_SETTINGS)
                .getOrThrow(UpfallTerrain.SETTINGS);
        // Builds a standalone generator from the mod's biome source and the Upfall noise settings.
        NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(
                ModBiomes.biomeSource(registries.lookupOrThrow(Registries.BIOME)), terrain);
        RandomState random = RandomState.create(
                terrain.value(), registries.lookupOrThrow(Registries.NOISE), 20_261_011L);
        // A minimum y of -64 and a height of 384 cover y -64 to 319, the range the inner loop
        // scans.
        LevelHeightAccessor height = LevelHeightAccessor.create(-64, 384);

        int columns = 0;
        int islandColumns = 0;
        int cloudColumns = 0;
        // 32 positions per axis, 32 blocks apart, so 1024 columns are sampled across a 1024-block
        // square.
        for (int x = -512; x < 512; x += 32) {
            for (int z = -512; z < 512; z += 32) {
                NoiseColumn column = generator.getBaseColumn(x, z, height, random);
                boolean island = false;
                boolean cloud = false;
                for (int y = -64; y < 320; y++) {
                    BlockState state = column.getBlock(y);
                    // Any fluid in any scanned block fails the test at once.
                    helper.assertTrue(state.getFluidState().isEmpty(),
                            "Unexpected fluid in the base terrain at " + x + " " + y + " " + z);
                    if (state.isAir()) {
                        continue;
                    }
                    // A non-air block at y 64 or above marks an island; blocks from 30 to 63 mark
                    // cloud, and solid blocks below 30 count for neither. One column can be both.
                    if (y >= 64) {
                        island = true;
                    } else if (y >= 30) {
                        cloud = true;
                    }
                }
                columns++;
                if (island) {
                    islandColumns++;
                }
                if (cloud) {
                    cloudColumns++;
                }
            }
        }

        // For example, 400 island columns out of 1024 give a share of about 0.39, which is inside
        // the 0.15 to 0.85 window.
        float islandShare = (float) islandColumns / columns;
        float cloudShare = (float) cloudColumns / columns;
        Upfall.LOGGER.info("[test] terrainShape: island columns {}%, cloud columns {}%",
                Math.round(islandShare * 100), Math.round(cloudShare * 100));
        helper.assertTrue(islandShare > 0.15F && islandShare < 0.85F,
                "Island coverage out of range: " + islandShare);
        helper.assertTrue(cloudShare > 0.5F && cloudShare < 0.98F,
                "Cloud sea coverage out of range: " + cloudShare);
        helper.succeed();
    }
}
