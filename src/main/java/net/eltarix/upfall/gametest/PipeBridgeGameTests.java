package net.eltarix.upfall.gametest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.worldgen.PipeBridge;
import net.eltarix.upfall.content.rustworks.worldgen.PipeBridgePiece;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Tests for the pipe bridge structure: geometry, NBT round trip and the search over world data.
 */
public final class PipeBridgeGameTests {

    private PipeBridgeGameTests() {}

    /// Checked for a spread of random bridges: the bridge survives an NBT round trip,
    /// segments of fewer than 16 positions tile the span exactly once, every segment's
    /// blocks stay inside its bounding box, no cog blocks are used, flange rings are
    /// present, and the deck is whole and clear. Placement itself needs no terrain:
    /// [PipeBridge.Sink] stands in for the level.
    @UpfallGameTest(template = "empty")
    public static void pipeBridgeSegmentsCoverTheBridge(GameTestHelper helper) {
        // The fixed seed makes the 40 bridges the same on every run.
        RandomSource random = RandomSource.create(7);
        for (int i = 0; i < 40; i++) {
            // The direction cycles through i % 4, so all four horizontal directions are tested.
            Direction dir = Direction.from2DDataValue(i % 4);
            // The gap is between 8 and 80 and the start is between 5 and 24. The end height hb
            // stays within 12 of ha.
            int gap = 8 + random.nextInt(73);
            int a = 5 + random.nextInt(20);
            int ha = 120 + random.nextInt(40);
            int hb = ha - 12 + random.nextInt(25);
            // The end is a + gap + 1, so for example a = 5 and gap = 8 gives 14, leaving 8 open
            // positions between the two ends.
            PipeBridge bridge = PipeBridge.create(
                    random, 1000 * i, -500, dir, a, a + gap + 1, ha, hb, 2 + random.nextInt(2));

            // NBT round trip.
            helper.assertTrue(PipeBridge.load(bridge.save()).equals(bridge),
                    "NBT round trip failed for " + bridge);

            // Segment tiling and block containment.
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            PipeBridgePiece.addAll(builder, bridge);
            List<StructurePiece> pieces = builder.build().pieces();

            // Each segment must start right after the last one ended, so there are no overlaps and
            // no holes.
            int next = bridge.first();
            for (StructurePiece piece : pieces) {
                PipeBridgePiece segment = (PipeBridgePiece) piece;
                helper.assertTrue(segment.from() == next && segment.to() - segment.from() < 16,
                        "Segments must tile the bridge");
                next = segment.to() + 1;

                for (int t = segment.from(); t <= segment.to(); t++)
                    for (BlockPos pos : rasterize(bridge, t, t).keySet())
                        helper.assertTrue(segment.getBoundingBox().isInside(pos),
                                "Block " + pos + " outside its segment box (t=" + t + ")");
            }
            helper.assertTrue(next == bridge.last() + 1, "Segments stop before the bridge end");

            Map<BlockPos, BlockState> all = rasterize(bridge, bridge.first(), bridge.last());

            // No cog blocks anywhere on a bridge.
            helper.assertTrue(all.values().stream().noneMatch(s -> s.is(RustworksBlocks.RUSTY_COG.get())),
                    "Bridges must not use cog blocks");

            // Flange rings present.
            helper.assertTrue(all.values().stream().anyMatch(s -> s.is(RustworksBlocks.RUSTSLATE.get())),
                    "Flange rings missing");

            // Deck: full 3-wide strip around u = 0 and clear directly above, wherever
            // the position is not missing.
            for (int t = bridge.first(); t <= bridge.last(); t++) {
                // Positions marked as missing are gaps in the bridge on purpose, so the deck is
                // not checked there.
                if (bridge.missing(t)) continue;
                for (int u = -1; u <= 1; u++) {
                    BlockState deck = all.get(bridge.at(t, u, bridge.deck(t)));
                    helper.assertTrue(deck != null && deck.is(RustworksBlocks.RUSTY_PLATING.get()),
                            "Deck hole at t=" + t + " u=" + u);
                    helper.assertTrue(all.get(bridge.at(t, u, bridge.deck(t) + 1)) == null,
                            "Deck obstructed at t=" + t + " u=" + u);
                }
            }

            // Pipe core is air exactly when the bridge is hollow.
            int mid = (bridge.a() + bridge.b()) / 2;
            if (!bridge.missing(mid)) {
                BlockState core = all.get(bridge.at(mid, 0, bridge.deck(mid) - bridge.radius()));
                helper.assertTrue(core != null && core.isAir() == bridge.hollow(),
                        "Pipe core does not match hollow flag");
            }
        }
        helper.succeed();
    }

    /// The world-data search against synthetic terrain: gaps at different widths
    /// all produce the east bridge from height 150 to 154, while out-of-band widths,
    /// heights, and non-Rustworks landings are rejected.
    @UpfallGameTest(template = "empty")
    public static void pipeBridgeSearchFindsGaps(GameTestHelper helper) {
        for (int gap : new int[]{8, 30, 80}) {
            // The landing is 4 blocks higher, so for every gap the bridge must run from 150 up to
            // 154.
            Optional<PipeBridge> bridge = search(gap, 4, true); // climbs into tower two
            helper.assertTrue(bridge.isPresent(), "No bridge over a " + gap + " block gap");
            PipeBridge b = bridge.get();
            helper.assertTrue(
                    b.dir() == Direction.EAST && b.b() - b.a() - 1 == gap
                            && b.ha() == 150 && b.hb() == 154,
                    "Wrong bridge over a " + gap + " block gap: " + b);
        }

        // Gaps of 6 and 86 are just outside the 8 to 80 range that the search accepts.
        helper.assertTrue(search(6, 0, true).isEmpty(), "Gap too small should be skipped");
        helper.assertTrue(search(86, 0, true).isEmpty(), "Gap too large should be skipped");
        helper.assertTrue(search(30, 16, true).isEmpty(), "Landing too high should be skipped");
        helper.assertTrue(search(30, 0, false).isEmpty(), "Landing outside Rustworks should be skipped");
        helper.succeed();
    }

    /// Runs the world-data search over synthetic terrain: tower one at y=150 up to
    /// `edge`, a low gap at y=60, and tower two at `150 + rise` east of `edge + gap`.
    /// Up to four attempts of [PipeBridge#search] share one random source.
    private static Optional<PipeBridge> search(int gap, int rise, boolean landingValid) {
        // The gap is x = 21 to 20 + gap at height 60. Tower two starts at x = 21 + gap.
        int edge = 20;
        PipeBridge.Heights heights = (x, z) -> x <= edge ? 150 : x > edge + gap ? 150 + rise : 60;
        PipeBridge.Biomes biomes = (x, y, z) -> landingValid || x <= edge;
        // The seed depends on the gap and the rise, so each case is reproducible and the cases
        // differ from each other.
        RandomSource random = RandomSource.create(gap * 31L + rise);
        // The search may fail on a given random roll, so it gets up to four tries before the case
        // counts as rejected.
        for (int attempt = 0; attempt < 4; attempt++) {
            Optional<PipeBridge> bridge = PipeBridge.search(random, 0, 0, heights, biomes);
            if (bridge.isPresent()) return bridge;
        }
        return Optional.empty();
    }

    /**
     * Places positions from..to into a map instead of a level. The key set is used for the bounds
     * checks.
     */
    private static Map<BlockPos, BlockState> rasterize(PipeBridge bridge, int from, int to) {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        PipeBridge.Sink sink = new PipeBridge.Sink() {
            @Override
            public boolean isOpen(BlockPos pos) {
                // A position is open only if nothing has been placed there yet, so an earlier
                // block is never overwritten.
                return !blocks.containsKey(pos);
            }

            @Override
            public void set(BlockPos pos, BlockState state) {
                // The position is made immutable because a mutable position passed in could change
                // after it becomes a map key.
                blocks.put(pos.immutable(), state);
            }
        };
        for (int t = from; t <= to; t++) bridge.place(t, sink);
        return blocks;
    }
}
