/*
 * Game tests for the stalled engine structure, which the framework runs through the UpfallGameTest
 * annotation. One test checks the layout object in memory for four rotations. Another passes a
 * layout through its worldgen piece one chunk at a time into the real level, then inspects the
 * placed blocks and block entities. A third builds a regulator, three valves and a mist room by
 * hand and steps through the drain puzzle as a timed sequence. The last rolls the vault and cache
 * loot tables many times and counts blueprints. Each test builds its own state, and nothing is
 * shared between them.
 */
package net.eltarix.upfall.gametest;

import java.util.List;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.engine.EngineLoot;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlock;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlockEntity;
import net.eltarix.upfall.content.engine.block.DrainValveBlock;
import net.eltarix.upfall.content.engine.worldgen.StalledEngineLayout;
import net.eltarix.upfall.content.engine.worldgen.StalledEnginePiece;
import net.eltarix.upfall.content.machines.MachinesItems;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public final class EngineGameTests {

    private EngineGameTests() {}

    // ── Layout ──

    @UpfallGameTest(template = "empty")
    public static void stalledEngineLayoutHasAllParts(GameTestHelper helper) {
        // Every check runs once per rotation. The second and third constructor arguments change
        // with the rotation too, so four distinct layouts are built and checked.
        for (int rotation = 0; rotation < 4; rotation++) {
            var layout = new StalledEngineLayout(new BlockPos(0, 140, 0), rotation, 42 + rotation, rotation - 1, 24, 0.6f);

            // The heartgear is in place.
            helper.assertTrue(layout.stateAt(layout.heartgear()).is(RustworksBlocks.HEARTGEAR.get()), "Heartgear missing");

            // Valves are closed and hang off a non-air support.
            helper.assertTrue(layout.valves().size() == 3, "Expected three drain valves");
            for (var valve : layout.valves()) {
                var state = layout.stateAt(valve);
                helper.assertTrue(state.is(EngineBlocks.DRAIN_VALVE.get()) && !state.getValue(DrainValveBlock.OPEN),
                        "Closed valve expected at " + valve);
                // The support is the neighbour opposite the valve's facing, so a valve facing
                // north needs a non-air block on its south side. The null check makes a position
                // the layout does not define count as hanging.
                var support = layout.stateAt(valve.relative(state.getValue(DrainValveBlock.FACING).getOpposite()));
                helper.assertTrue(support != null && !support.isAir(), "Valve at " + valve + " hangs in the air");
            }

            // Regulator, vault chest, caches and lecterns are all present.
            helper.assertTrue(layout.stateAt(layout.regulator()).is(EngineBlocks.DRAIN_REGULATOR.get()), "Regulator missing");
            helper.assertTrue(layout.stateAt(layout.vaultChest()).is(ModBlocks.SKY_CACHE.get()), "Vault chest missing");
            // The size checks require exactly three caches and three lecterns, and each of those
            // positions must hold the expected block.
            helper.assertTrue(layout.caches().size() == 3 && layout.caches().stream()
                    .allMatch(p -> layout.stateAt(p).is(ModBlocks.SKY_CACHE.get())), "Caches missing");
            helper.assertTrue(layout.lecterns().size() == 3 && layout.lecterns().keySet().stream()
                    .allMatch(p -> layout.stateAt(p).is(Blocks.LECTERN)), "Lecterns missing");

            // The flood boxes cover the vault chest and are filled with mist.
            int mist = 0;
            boolean chestFlooded = false;
            // chestFlooded is OR-ed over all boxes, so a single box holding the chest is enough.
            // Mist is counted across every box, so a cell inside two overlapping boxes counts
            // twice.
            for (var box : layout.flood()) {
                chestFlooded |= box.isInside(layout.vaultChest());
                for (BlockPos pos : BlockPos.betweenClosed(
                        box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                    var state = layout.stateAt(pos);
                    if (state != null && state.is(EngineBlocks.STAGNANT_MIST.get())) mist++;
                }
            }
            // The vault chest must sit inside at least one flood box, and more than 150 mist
            // blocks must be found in total, so boxes that are mostly empty fail.
            helper.assertTrue(chestFlooded && mist > 150, "Vault should be flooded, mist " + mist);

            // The spire main follows its angle, and there is an outflow pipe.
            helper.assertTrue(layout.spirePipe().size() >= 8, "Spire main too short: " + layout.spirePipe().size());
            var far = layout.spirePipe().get(layout.spirePipe().size() - 1);
            // The origin sits at x 0 and z 0, so the far end's absolute x and z are already
            // offsets from the origin, and atan2(z, x) gives its heading in radians. The heading
            // must lie within 0.2 of the 0.6 passed as the last constructor argument for every
            // rotation, so rotation may not turn the spire main.
            double angle = Math.atan2(far.getZ(), far.getX());
            helper.assertTrue(Math.abs(angle - 0.6) < 0.2,
                    "Spire main should point along its angle, got " + angle);
            helper.assertTrue(layout.columns().stream().anyMatch(c -> c.kind() == StalledEngineLayout.ColumnKind.OUTFLOW),
                    "No outflow pipe");

            // Bounds contain the vault chest and reach down to y 40.
            helper.assertTrue(layout.bounds().isInside(layout.vaultChest()) && layout.bounds().minY() <= 40,
                    "Bounds too small");

            // Deterministic: same inputs, same machine.
            var again = new StalledEngineLayout(new BlockPos(0, 140, 0), rotation, 42 + rotation, rotation - 1, 24, 0.6f);
            // A second instance built from the same arguments must produce equal blocks(), which
            // catches hidden randomness or shared mutable state in layout generation.
            helper.assertTrue(again.blocks().equals(layout.blocks()), "Layout must be deterministic");
        }
        helper.succeed();
    }

    // ── Worldgen piece ──

    @UpfallGameTest(template = "empty", timeoutTicks = 1200)
    public static void stalledEnginePieceGeneratesChunkByChunk(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        var piece = new StalledEnginePiece(new StalledEngineLayout(
                new BlockPos(16_000, 140, 16_000), 1, 7, 2, 20, 2.0f));

        // Post-process every chunk the piece overlaps, one chunk at a time.
        BoundingBox bounds = piece.getBoundingBox();
        // Shifting a block coordinate right by 4 gives its chunk coordinate. For example, 16000 >>
        // 4 is 1000, and chunk 1000 covers x 16000 to 16015. Both loop ends are inclusive, so
        // partly covered chunks at the edges are processed too.
        for (int cx = bounds.minX() >> 4; cx <= bounds.maxX() >> 4; cx++)
            for (int cz = bounds.minZ() >> 4; cz <= bounds.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                // Each call gets a box cut to one chunk and spanning the level's full height, so
                // blocks that cross a chunk border must still come out whole from separate calls.
                BoundingBox chunkBox = new BoundingBox(
                        chunk.getMinBlockX(), McLevel.minY(level), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), McLevel.maxYExclusive(level), chunk.getMaxBlockZ());
                piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                        level.getRandom(), chunkBox, chunk, BlockPos.ZERO);
            }

        var layout = piece.layout();

        helper.assertTrue(level.getBlockState(layout.heartgear()).is(RustworksBlocks.HEARTGEAR.get()),
                "Heartgear not placed");
        // The pattern match checks the block entity's type and binds it in one step, so a missing
        // or wrong-typed entity fails the assertion instead of throwing.
        helper.assertTrue(level.getBlockEntity(layout.vaultChest()) instanceof RandomizableContainer vault
                        && EngineLoot.VAULT.equals(vault.getLootTable()),
                "Vault chest without loot table");
        for (var cache : layout.caches()) {
            helper.assertTrue(level.getBlockEntity(cache) instanceof RandomizableContainer container
                            && EngineLoot.CACHE.equals(container.getLootTable()),
                    "Cache without loot table at " + cache);
        }
        for (BlockPos pos : layout.lecterns().keySet()) {
            helper.assertTrue(level.getBlockEntity(pos) instanceof LecternBlockEntity lectern
                            && lectern.hasBook() && lectern.getBook().has(DataComponents.WRITTEN_BOOK_CONTENT),
                    "Lectern without book at " + pos);
        }

        // The regulator is wired to its three valves.
        helper.assertTrue(level.getBlockEntity(layout.regulator()) instanceof DrainRegulatorBlockEntity regulator
                        && regulator.valveCount() == 3,
                "Regulator not wired to its valves");

        // The outflow pipe sinks toward the clouds.
        var outflow = layout.columns().stream()
                .filter(c -> c.kind() == StalledEngineLayout.ColumnKind.OUTFLOW)
                .findFirst().orElseThrow();
        // Only one sample at y 50 on the outflow column's x and z is checked. The first OUTFLOW
        // column is used, and orElseThrow fails the test if there is none.
        helper.assertTrue(level.getBlockState(new BlockPos(outflow.x(), 50, outflow.z()))
                        .is(RustworksBlocks.RUSTY_PIPE.get()),
                "Outflow pipe should sink toward the clouds");
        helper.succeed();
    }

    // ── Drain puzzle ──

    @UpfallGameTest(template = "empty_large", timeoutTicks = 400)
    public static void drainValvesEmptyTheVault(GameTestHelper helper) {
        // Positions here are relative to the test structure. helper.setBlock and getBlockState
        // take relative positions, while the regulator and valve calls get absolute ones from
        // absolutePos.
        var regulatorPos = new BlockPos(2, 1, 2);
        helper.setBlock(regulatorPos, EngineBlocks.DRAIN_REGULATOR.get().defaultBlockState());
        List<BlockPos> valves = List.of(new BlockPos(6, 1, 2), new BlockPos(9, 1, 2), new BlockPos(12, 1, 2));
        for (var valve : valves)
            helper.setBlock(valve, EngineBlocks.DRAIN_VALVE.get().defaultBlockState().setValue(DrainValveBlock.FACING, Direction.UP));

        // A 6x4x5 room of mist, standing in for the vault.
        var room = new BoundingBox(3, 1, 8, 8, 4, 12);
        // betweenClosed includes both corners, so 6 × 4 × 5 = 120 mist blocks are placed.
        for (BlockPos pos : BlockPos.betweenClosed(
                room.minX(), room.minY(), room.minZ(), room.maxX(), room.maxY(), room.maxZ()))
            helper.setBlock(pos, EngineBlocks.STAGNANT_MIST.get());

        // Valves and room are configured as offsets from the regulator.
        var regulatorAbs = helper.absolutePos(regulatorPos);
        var roomMin = helper.absolutePos(new BlockPos(room.minX(), room.minY(), room.minZ()));
        var roomMax = helper.absolutePos(new BlockPos(room.maxX(), room.maxY(), room.maxZ()));
        var regulator = GameTestCompat.blockEntity(helper, regulatorPos, DrainRegulatorBlockEntity.class);
        // Each offset is an absolute position minus the regulator's absolute position, so the test
        // origin cancels out. The first valve at (6,1,2) becomes (4,0,0), and the room corners
        // (3,1,8) and (8,4,12) become (1,0,6) and (6,3,10).
        regulator.configure(
                valves.stream().map(v -> helper.absolutePos(v).subtract(regulatorAbs)).toList(),
                List.of(BoundingBox.fromCorners(roomMin.subtract(regulatorAbs), roomMax.subtract(regulatorAbs))));

        // While sealed, neither the regulator nor the mist can be broken,
        // and the mist blocks the way.
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        // A destroy progress of exactly 0 means mining never advances. The mist is checked through
        // destroy speed instead, where a negative value marks a block as unbreakable.
        helper.assertTrue(
                helper.getBlockState(regulatorPos).getDestroyProgress(player, helper.getLevel(), regulatorAbs) == 0f,
                "Sealed regulator must be unbreakable");
        helper.assertTrue(EngineBlocks.STAGNANT_MIST.get().defaultBlockState()
                        .getDestroySpeed(helper.getLevel(), roomMin) < 0,
                "Stagnant mist must be unbreakable");
        helper.assertFalse(EngineBlocks.STAGNANT_MIST.get().defaultBlockState()
                        .getCollisionShape(helper.getLevel(), roomMin).isEmpty(),
                "Stagnant mist must block the way");

        // The first two turns run on consecutive sequence steps. The check that follows waits 40
        // ticks, which gives two open valves time to wrongly start a drain before the test asserts
        // they did not.
        Runnable turn0 = () -> turn(helper, valves.get(0));
        Runnable turn1 = () -> turn(helper, valves.get(1));
        helper.startSequence()
                .thenExecute(turn0)
                .thenExecute(turn1)
                .thenExecuteAfter(40, () -> {
                    // Two turns in, one to go: the mist is still standing.
                    helper.assertBlockPresent(EngineBlocks.STAGNANT_MIST.get(),
                            new BlockPos(room.maxX(), room.maxY(), room.maxZ()));
                    helper.assertTrue(!regulator.draining(), "Two valves must not drain the vault");
                    helper.assertTrue(regulator.openValves(helper.getLevel()) == 2, "Two valves should be open");
                    // The last valve is turned only after the two-valve checks. That turn starts
                    // the drain the next step waits for.
                    turn(helper, valves.get(2));
                })
                .thenWaitUntil(() -> {
                    for (BlockPos pos : BlockPos.betweenClosed(
                            room.minX(), room.minY(), room.minZ(), room.maxX(), room.maxY(), room.maxZ()))
                        helper.assertBlockNotPresent(EngineBlocks.STAGNANT_MIST.get(), pos);
                    helper.assertTrue(helper.getBlockState(regulatorPos).getValue(DrainRegulatorBlock.DRAINED),
                            "Regulator should report drained");
                })
                .thenExecute(() -> helper.assertTrue(
                        helper.getBlockState(regulatorPos).getDestroyProgress(player, helper.getLevel(), regulatorAbs) > 0f,
                        "Drained regulator becomes breakable"))
                .thenSucceed();
    }

    /**
     * Turns a valve through the block's static turn method, using its absolute position, its
     * current state and null as the last argument. It then asserts that the valve reads open at
     * its relative position.
     */
    private static void turn(GameTestHelper helper, BlockPos valve) {
        DrainValveBlock.turn(helper.getLevel(), helper.absolutePos(valve), helper.getBlockState(valve), null);
        helper.assertTrue(DrainValveBlock.isOpen(helper.getBlockState(valve)), "Valve should be open after a turn");
    }

    // ── Loot ──

    @UpfallGameTest(template = "empty")
    public static void vaultLootAlwaysHoldsBlueprints(GameTestHelper helper) {
        // Both tables come from the running server's reloadable registries, so the rolls use the
        // loot data the server has loaded.
        var vault = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(EngineLoot.VAULT);
        var cache = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(EngineLoot.CACHE);
        // These chest-context params, with only an origin at zero, serve every roll of both
        // tables.
        var params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .create(LootContextParamSets.CHEST);
        int cacheBlueprints = 0;
        // Each of the 60 rounds rolls both tables once. Every vault roll on its own must yield 1
        // or 2 blueprint stacks, while cache blueprint stacks are summed across all rounds.
        for (int i = 0; i < 60; i++) {
            var loot = vault.getRandomItems(params);
            long blueprints = loot.stream().filter(EngineGameTests::isBlueprint).count();
            helper.assertTrue(blueprints >= 1 && blueprints <= 2,
                    "Vault should hold 1 or 2 blueprints: " + loot);
            cacheBlueprints += cache.getRandomItems(params).stream()
                    .filter(EngineGameTests::isBlueprint).count();
        }
        // "Sometimes": some cache rolls hold a blueprint, most do not.
        helper.assertTrue(cacheBlueprints > 5 && cacheBlueprints < 50,
                "Caches should sometimes hold a blueprint: " + cacheBlueprints);
        helper.succeed();
    }

    /**
     * Counts a stack as a blueprint if its item is any entry of MachinesItems.blueprints(). Stacks
     * are counted, not items, so a stack of several blueprints counts once.
     */
    private static boolean isBlueprint(ItemStack stack) {
        return MachinesItems.blueprints().stream().anyMatch(b -> stack.is(b.get()));
    }
}
