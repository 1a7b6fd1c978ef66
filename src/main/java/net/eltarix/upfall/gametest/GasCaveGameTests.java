/*
 * Game tests that check quantum gas cave generation straight from noise, without placing blocks. A
 * RandomState is built from the Upfall terrain noise settings with a fixed seed, and a gas cave
 * network is computed for each chunk from that state. The final density function, wrapped by
 * GasCaveNetworks.interpolated, serves as a probe for whether a position is terrain. The test
 * scans an 80 by 80 chunk square, checks that gas stays enclosed by terrain, and tallies networks,
 * entrances and dead-end kinds for a log line and minimum counts.
 */
package net.eltarix.upfall.gametest;

import java.util.EnumMap;
import java.util.Map;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.quantum.cave.GasCaveNetwork;
import net.eltarix.upfall.content.quantum.cave.GasCaveNetworks;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.worldgen.UpfallTerrain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Acceptance tests of the quantum gas caves. Each network is computed from
 * the noise state and the chunk position alone.
 */
public final class GasCaveGameTests {

    private GasCaveGameTests() {
    }

    /** A {@link RandomState} over the Upfall terrain noise settings. */
    static RandomState upfallNoise(GameTestHelper helper, long seed) {
        var registries = helper.getLevel().registryAccess();
        var settings = registries.lookupOrThrow(Registries.NOISE_SETTINGS)
                .getOrThrow(UpfallTerrain.SETTINGS);
        // The settings come from the level's registries, but the seed is the caller's own, so
        // results depend only on that seed and not on the world's.
        return RandomState.create(settings.value(),
                registries.lookupOrThrow(Registries.NOISE), seed);
    }

    // ── Anatomy: gas only inside islands, with varied dead ends ──

    @UpfallGameTest(template = "empty", timeoutTicks = 2400)
    public static void gasCavesStayInsideIslands(GameTestHelper helper) {
        RandomState state = upfallNoise(helper, 20261012L);
        // Positive density counts as terrain, so the checks below read values above 0.0 as solid.
        var terrain = GasCaveNetworks.interpolated(state.router().finalDensity());
        int networks = 0;
        int entrances = 0;
        long cells = 0;
        Map<GasCaveNetwork.DeadEnd, Integer> kinds = new EnumMap<>(GasCaveNetwork.DeadEnd.class);
        // Both loops run from -40 to 39, giving 80 × 80 = 6400 chunks, the figure in the log line.
        for (int cx = -40; cx < 40; cx++) {
            for (int cz = -40; cz < 40; cz++) {
                var network = GasCaveNetworks.compute(state, new ChunkPos(cx, cz));
                if (!network.isEmpty()) {
                    networks++;
                    if (network.entrance() != null) {
                        entrances++;
                    }
                    // merge with Integer::sum counts how often each dead-end kind occurs. The
                    // EnumMap holds only kinds that occurred at least once.
                    network.deadEndKinds().forEach(kind -> kinds.merge(kind, 1, Integer::sum));
                    // Every gas cell outside the entrance must have terrain
                    // three blocks above and two blocks below it.
                    for (var it = network.gasBlocks().iterator(); it.hasNext(); ) {
                        // Gas cells are stored as packed long positions and decoded with
                        // BlockPos.of. Every cell counts toward the total, but entrance cells are
                        // exempt from the enclosure check.
                        long key = it.nextLong();
                        cells++;
                        if (network.entranceBlocks().contains(key)) {
                            continue;
                        }
                        BlockPos pos = BlockPos.of(key);
                        helper.assertTrue(terrain.applyAsDouble(pos.above(3)) > 0.0
                                        && terrain.applyAsDouble(pos.below(2)) > 0.0,
                                "Gas cave pierces its island near " + pos);
                    }
                }
            }
        }
        Upfall.LOGGER.info("[test] gasCaves: {} networks in 6400 chunks, {} with an entrance, {} gas blocks, dead ends {}",
                networks, entrances, cells, kinds);
        helper.assertTrue(networks > 20, "Too few gas cave networks: " + networks);
        helper.assertTrue(entrances > 0, "No gas cave opens on an island flank");
        // Counting keys gives the number of distinct dead-end kinds, and at least four must appear
        // across all networks.
        helper.assertTrue(kinds.keySet().size() >= 4, "Dead end scenes missing: " + kinds);
        helper.succeed();
    }

}
