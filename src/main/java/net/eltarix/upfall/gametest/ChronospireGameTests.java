package net.eltarix.upfall.gametest;

import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.ChronoSealBlock;
import net.eltarix.upfall.content.chronospire.block.ChronoglyphBlock;
import net.eltarix.upfall.content.chronospire.block.GlyphPedestalBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseStoneBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseTrackingBlock;
import net.eltarix.upfall.content.chronospire.block.entity.ChronoGnomonBlockEntity;
import net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity;
import net.eltarix.upfall.content.chronospire.entity.PlatformPath;
import net.eltarix.upfall.content.chronospire.item.HourglassTracker;
import net.eltarix.upfall.content.chronospire.puzzle.WheelRing;
import net.eltarix.upfall.content.chronospire.worldgen.ChronospireBlueprint;
import net.eltarix.upfall.gametest.framework.GameTestCompat;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;

/**
 * Game tests for the Chronospire: the clock, the glyph and wheel puzzles, the drift platforms,
 * the blueprint and the vault loot.
 */
public final class ChronospireGameTests {

    private ChronospireGameTests() {}

    // -- The clock -------------------------------------------------------------------------

    /** Time to phase, time left in it, and the phase stone modes. */
    @UpfallGameTest(template = "empty")
    public static void chronoClockPhases(GameTestHelper helper) {
        helper.assertTrue(ChronoClock.phaseAt(0) == ChronoPhase.DAWN, "0 is dawn");
        helper.assertTrue(ChronoClock.phaseAt(5_999) == ChronoPhase.DAWN, "5999 is dawn");
        helper.assertTrue(ChronoClock.phaseAt(6_000) == ChronoPhase.NOON, "6000 is noon");
        helper.assertTrue(ChronoClock.phaseAt(12_000) == ChronoPhase.DUSK, "12000 is dusk");
        helper.assertTrue(ChronoClock.phaseAt(18_500) == ChronoPhase.MIDNIGHT, "18500 is midnight");
        helper.assertTrue(ChronoClock.phaseAt(174_001) == ChronoPhase.NOON, "days wrap");

        helper.assertTrue(ChronoClock.ticksUntilNextPhase(5_600) == 400, "400 ticks left at 5600");
        helper.assertTrue(ChronoClock.formatTicks(6_000).equals("5:00"), "a phase lasts five minutes");

        helper.assertTrue(PhaseStoneBlock.modeAt(ChronoPhase.DAWN, 100) == PhaseStoneBlock.Mode.SOLID,
                "solid in its phase");
        helper.assertTrue(PhaseStoneBlock.modeAt(ChronoPhase.DAWN, 5_700) == PhaseStoneBlock.Mode.FADING,
                "fading at the end of it");
        helper.assertTrue(PhaseStoneBlock.modeAt(ChronoPhase.NOON, 100) == PhaseStoneBlock.Mode.GHOST,
                "ghost outside of it");

        helper.assertTrue(ChronoPhase.MIDNIGHT.next() == ChronoPhase.DAWN, "midnight is followed by dawn");
        helper.succeed();
    }

    /**
     * Placed phase stones and the phase lantern follow the overworld day time, and a ghost
     * stone can be walked straight through.
     */
    @UpfallGameTest(template = "empty", batch = "chronospire_clock", timeoutTicks = 300)
    public static void phaseStonesFollowTheOverworldTime(GameTestHelper helper) {
        var level = helper.getLevel();
        // The daylight cycle must run for the clock to follow the day time set below.
        GameTestCompat.setDaylightCycle(helper, true);
        // The start of the next day.
        long day = GameTestCompat.dayTime(helper) - Math.floorMod(GameTestCompat.dayTime(helper), 24_000) + 24_000L;
        GameTestCompat.setDayTime(helper, day + 1_000);

        var phases = ChronoPhase.values();
        for (int i = 0; i < phases.length; i++) {
            helper.setBlock(new BlockPos(1 + i, 1, 2), ChronoBlocks.PHASE_STONE.get().defaultBlockState()
                    .setValue(PhaseTrackingBlock.PHASE, phases[i])
                    .setValue(PhaseStoneBlock.MODE, PhaseStoneBlock.Mode.GHOST));
        }
        helper.setBlock(new BlockPos(1, 1, 4), ChronoBlocks.PHASE_LANTERN.get());

        // The five-tick delay lets the placed blocks update from their placed GHOST mode to the
        // current phase before anything is asserted.
        helper.runAfterDelay(5, () -> {
            // Dawn is solid, noon is a ghost — at the same moment, in the same world.
            assertMode(helper, 0, PhaseStoneBlock.Mode.SOLID);
            assertMode(helper, 1, PhaseStoneBlock.Mode.GHOST);

            // What this is really about: the collision shape, not a label.
            var dawn = helper.absolutePos(new BlockPos(1, 1, 2));
            var noon = helper.absolutePos(new BlockPos(2, 1, 2));
            helper.assertTrue(!level.getBlockState(dawn).getCollisionShape(level, dawn).isEmpty(),
                    "a solid phase stone must have collision");
            helper.assertTrue(level.getBlockState(noon).getCollisionShape(level, noon).isEmpty(),
                    "a ghost phase stone must not have collision");

            helper.assertTrue(helper.getBlockState(new BlockPos(1, 1, 4))
                            .getValue(PhaseTrackingBlock.PHASE) == ChronoPhase.DAWN,
                    "lantern shows dawn");

            // 300 ticks before noon: the dawn stone is fading.
            GameTestCompat.setDayTime(helper, day + 6_000 - 300);
            // 65 ticks gives the stones time to pick up the jump in day time; 300 ticks before
            // noon lies inside the dawn stone's fading window, which the pure check puts at 5700
            // of 6000.
            helper.runAfterDelay(65, () -> {
                assertMode(helper, 0, PhaseStoneBlock.Mode.FADING);

                // Straight to midnight: dawn has turned to mist, and midnight is solid again.
                GameTestCompat.setDayTime(helper, day + 18_000 + 100);
                // 18100 is midnight, so the dawn stone is outside its phase (ghost) and the
                // midnight stone, index 3, is inside it with well over 300 ticks to go (solid).
                helper.runAfterDelay(65, () -> {
                    assertMode(helper, 0, PhaseStoneBlock.Mode.GHOST);
                    assertMode(helper, 3, PhaseStoneBlock.Mode.SOLID);
                    helper.assertTrue(helper.getBlockState(new BlockPos(1, 1, 4))
                                    .getValue(PhaseTrackingBlock.PHASE) == ChronoPhase.MIDNIGHT,
                            "lantern shows midnight");
                    helper.succeed();
                });
            });
        });
    }

    private static void assertMode(GameTestHelper helper, int index, PhaseStoneBlock.Mode mode) {
        var state = helper.getBlockState(new BlockPos(1 + index, 1, 2));
        helper.assertTrue(state.getValue(PhaseStoneBlock.MODE) == mode,
                "phase stone " + state.getValue(PhaseTrackingBlock.PHASE)
                        + " should be " + mode + " but is " + state.getValue(PhaseStoneBlock.MODE)
                        + " at " + Math.floorMod(ChronoClock.time(helper.getLevel()), 24_000));
    }

    // -- The puzzle ------------------------------------------------------------------------

    /**
     * The glyph puzzle, end to end: the pedestal plays the order, a wrong glyph silences it
     * without opening anything, and the right order opens the seals.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 400)
    public static void glyphPuzzleOpensSeals(GameTestHelper helper) {
        // The pedestal in the middle, a glyph near each corner.
        var pedestalPos = new BlockPos(4, 1, 4);
        helper.setBlock(pedestalPos, ChronoBlocks.GLYPH_PEDESTAL.get());
        int[][] glyphPos = {{1, 1}, {6, 1}, {1, 6}, {6, 6}};
        for (int i = 0; i < 4; i++) {
            helper.setBlock(new BlockPos(glyphPos[i][0], 2, glyphPos[i][1]),
                    ChronoBlocks.CHRONOGLYPH.get().defaultBlockState()
                            .setValue(ChronoglyphBlock.GLYPH, ChronoPhase.byIndex(i)));
        }

        // Two seals, both opened by solving the puzzle.
        var sealA = new BlockPos(2, 1, 4);
        var sealB = new BlockPos(2, 2, 4);
        helper.setBlock(sealA, ChronoBlocks.CHRONO_SEAL.get());
        helper.setBlock(sealB, ChronoBlocks.CHRONO_SEAL.get());

        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        var pedestal = GameTestCompat.blockEntity(helper, pedestalPos, GlyphPedestalBlockEntity.class);

        // Ticks to wait for the show to finish.
        int show = 13 * 9 + 6;
        pedestal.use(player);
        helper.assertTrue(pedestal.mode() == GlyphPedestalBlock.Mode.SHOWING, "using the pedestal plays the order");

        helper.runAfterDelay(show, () -> {
            helper.assertTrue(pedestal.mode() == GlyphPedestalBlock.Mode.LISTENING,
                    "after the show the pedestal listens");

            // A mistake costs nothing but a repeat: the seals are still shut around it.
            var sequence = pedestal.sequence();
            pedestal.onGlyph(ChronoPhase.byIndex(sequence[0]), player);
            // Adding one to the second index guarantees a wrong glyph as long as the byIndex call
            // accepts it. The first glyph is right, so the pedestal has to reject the sequence
            // part way through.
            pedestal.onGlyph(ChronoPhase.byIndex((sequence[1] + 1)), player);
            helper.assertTrue(pedestal.mode() == GlyphPedestalBlock.Mode.IDLE, "a wrong glyph silences the pedestal");
            helper.assertTrue(!helper.getBlockState(sealA).getValue(ChronoSealBlock.OPEN),
                    "the seal stays closed after a mistake");

            // Play the show again, then enter the order.
            pedestal.use(player);
            helper.runAfterDelay(show, () -> {
                // Replays the same sequence read earlier, so this assumes a replay keeps the order
                // rather than drawing a new one.
                for (int glyph : sequence) {
                    pedestal.onGlyph(ChronoPhase.byIndex(glyph), player);
                }

                helper.assertTrue(pedestal.mode() == GlyphPedestalBlock.Mode.SOLVED,
                        "the right order solves the puzzle");
                helper.assertTrue(helper.getBlockState(sealA).getValue(ChronoSealBlock.OPEN)
                                && helper.getBlockState(sealB).getValue(ChronoSealBlock.OPEN),
                        "solving opens the seals");
                helper.assertTrue(helper.getBlockState(new BlockPos(1, 2, 1))
                                .getValue(ChronoglyphBlock.LIGHT) == ChronoglyphBlock.Light.SOLVED,
                        "solved glyphs stay lit");

                var open = helper.absolutePos(sealA);
                helper.assertTrue(helper.getLevel().getBlockState(open)
                                .getCollisionShape(helper.getLevel(), open).isEmpty(),
                        "an open seal can be walked through");
                helper.succeed();
            });
        });
    }

    /**
     * The wheel puzzle must be solvable from <em>any</em> arrangement: press combinations reach
     * all 1024 arrangements of the five wheels, and the solver's presses solve a ring.
     */
    @UpfallGameTest(template = "empty")
    public static void wheelRingIsAlwaysSolvable(GameTestHelper helper) {
        // Reachability, by brute force: press combinations must produce every arrangement.
        java.util.Set<String> arrangements = new java.util.HashSet<>();
        // Each of the 1024 codes holds five 2-bit fields, one per wheel, each a press count of 0
        // to 3. Reaching 1024 distinct results means the press combinations cover every
        // arrangement.
        for (int code = 0; code < 1024; code++) {
            int[] wheels = new int[5];
            for (int i = 0; i < 5; i++) {
                // For example, code 6 is binary 00 01 10, which presses wheel 0 twice and wheel 1
                // once.
                for (int press = 0; press < ((code >> (2 * i)) & 3); press++) {
                    WheelRing.press(wheels, i);
                }
            }
            arrangements.add(java.util.Arrays.toString(wheels));
        }
        helper.assertTrue(arrangements.size() == 1024,
                "press combinations must reach all 1024 arrangements, got " + arrangements.size());

        // And a concrete one: the solver's presses really do solve the ring.
        int[] wheels = {0, 3, 1, 1, 2};
        // The second argument is the target phase index the ring must show. Here 2 is the third
        // phase in ChronoPhase order.
        int[] presses = WheelRing.solution(wheels, 2);
        helper.assertTrue(presses != null, "a solution exists");
        for (int i = 0; i < presses.length; i++) {
            for (int press = 0; press < presses[i]; press++) {
                WheelRing.press(wheels, i);
            }
        }
        helper.assertTrue(WheelRing.solved(wheels, 2), "the solution solves the ring");
        helper.succeed();
    }

    /**
     * The ring, end to end: five wheels around a gnomon, turned at it until they show the
     * current hour — and solving it opens the seal.
     */
    @UpfallGameTest(template = "empty", batch = "chronospire_wheels", timeoutTicks = 200)
    public static void wheelPuzzleOpensSeals(GameTestHelper helper) {
        var gnomonPos = new BlockPos(4, 5, 4);
        helper.setBlock(gnomonPos, ChronoBlocks.CHRONO_GNOMON.get());

        // Five wheels in a pentagon around it.
        for (int k = 0; k < 5; k++) {
            // Spacing the wheels 72 degrees apart at radius 3 puts all five on distinct blocks
            // within three blocks of the gnomon column at (4, 4).
            double a = Math.toRadians(72 * k);
            var pos = new BlockPos(4 + (int) Math.round(3 * Math.cos(a)), 1,
                    4 + (int) Math.round(3 * Math.sin(a)));
            helper.setBlock(pos, ChronoBlocks.PHASE_WHEEL.get());
        }

        var seal = new BlockPos(1, 4, 7);
        helper.setBlock(seal, ChronoBlocks.CHRONO_SEAL.get());

        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        var gnomon = GameTestCompat.blockEntity(helper, gnomonPos, ChronoGnomonBlockEntity.class);
        // Scrambling happens before the wheels are read, so the unsolved assertion below has a
        // known starting point.
        gnomon.scramble();

        // The gnomon finds all of its wheels.
        var wheels = gnomon.wheels();
        helper.assertTrue(wheels.size() == 5,
                "the gnomon finds its five wheels, found " + wheels.size());

        // The target is the phase at test time. If the phase changed partway through the test,
        // solved() could compare against a different hour.
        int target = ChronoClock.phase(helper.getLevel()).ordinal();
        helper.assertTrue(!WheelRing.solved(gnomon.readWheels(wheels), target),
                "a scrambled ring is not solved");

        // Turn them the way the solver says to — and the ring lands on the hour.
        int[] presses = WheelRing.solution(gnomon.readWheels(wheels), target);
        for (int i = 0; i < presses.length; i++) {
            for (int press = 0; press < presses[i]; press++) {
                gnomon.press(wheels.get(i), player);
            }
        }
        helper.assertTrue(gnomon.solved(), "the ring shows the current hour everywhere");
        helper.assertTrue(helper.getBlockState(seal).getValue(ChronoSealBlock.OPEN),
                "solving opens the seals");

        // A solved ring is locked: turning a wheel now changes nothing.
        int[] before = gnomon.readWheels(wheels);
        gnomon.press(wheels.get(0), player);
        helper.assertTrue(java.util.Arrays.equals(before, gnomon.readWheels(wheels)),
                "a solved ring is locked");
        helper.succeed();
    }

    // -- The drift -------------------------------------------------------------------------

    /** A drift platform carries what stands on it. */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void driftPlatformCarriesEntities(GameTestHelper helper) {
        var level = helper.getLevel();
        int pause = 10;
        var start = helper.absoluteVec(new net.minecraft.world.phys.Vec3(12, 2, 12));
        var end = helper.absoluteVec(new net.minecraft.world.phys.Vec3(12, 10, 12));

        // Offset the path against the current game time.
        int offset = (int) Math.floorMod(pause - level.getGameTime(), 100_000L);
        var path = new PlatformPath(java.util.List.of(start, end), 0.2, pause, offset);
        var platform = ChronoRegistries.DRIFT_PLATFORM.get().create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        platform.setPath(path);
        level.addFreshEntity(platform);

        // 2.55 puts the stand just above the platform's top, so it starts on the platform and not
        // inside it.
        var stand = helper.spawn(EntityType.ARMOR_STAND, new net.minecraft.world.phys.Vec3(12, 2.55, 12));
        double startY = stand.getY();

        // After 30 ticks the platform has passed its 10-tick pause and moved at 0.2 per tick, so
        // it should be more than 3 blocks up.
        helper.runAfterDelay(30, () -> {
            double top = platform.getBoundingBox().maxY;
            helper.assertTrue(top > start.y + 3, "the platform should have risen: " + top);
            helper.assertTrue(stand.getY() > startY + 2.5,
                    "the platform should carry the stand: " + startY + " -> " + stand.getY());
            // 0.35 is the allowed gap between the stand's feet and the platform's top while both
            // are moving.
            helper.assertTrue(Math.abs(stand.getY() - top) < 0.35,
                    "the stand should stay on top: " + stand.getY() + " vs " + top);
            helper.succeed();
        });
    }

    // -- The build -------------------------------------------------------------------------

    /**
     * The blueprint in all four rotations: every block inside the piece's bounds, every puzzle
     * part present, and every seal opened by at least one puzzle.
     */
    @UpfallGameTest(template = "empty")
    public static void blueprintIsComplete(GameTestHelper helper) {
        for (int rotation = 0; rotation < 4; rotation++) {
            // The origin is far from zero and uses a negative Z, so any mistake in offset or
            // rotation math shows up in the bounds check. The seed changes with the rotation so
            // each pass tests a different layout.
            var origin = new BlockPos(1_000, 120, -2_000);
            var plan = ChronospireBlueprint.build(origin, rotation, 42L + rotation);
            var bounds = ChronospireBlueprint.bounds(origin);

            // Every block lies inside the piece's own box.
            for (var pos : plan.find(s -> true)) {
                helper.assertTrue(bounds.isInside(pos), "block outside of the piece bounds: " + pos);
            }

            helper.assertTrue(plan.find(s -> s.is(ChronoBlocks.CHRONOGLYPH)).size() == 4, "four glyphs");
            helper.assertTrue(plan.find(s -> s.is(ChronoBlocks.GLYPH_PEDESTAL)).size() == 1, "one pedestal");
            var wheels = plan.find(s -> s.is(ChronoBlocks.PHASE_WHEEL));
            helper.assertTrue(wheels.size() == 5, "five wheels");
            helper.assertTrue(plan.find(s -> s.is(ChronoBlocks.CHRONO_GNOMON)).size() == 1, "one gnomon");
            helper.assertTrue(plan.caches().size() == 1, "one vault cache");
            helper.assertTrue(plan.platforms().size() == 2, "two drift platforms");

            // The wheels start scrambled.
            java.util.Set<ChronoPhase> wheelPhases = new java.util.HashSet<>();
            for (var wheel : wheels) {
                wheelPhases.add(plan.blocks().get(wheel.asLong())
                        .getValue(PhaseTrackingBlock.PHASE));
            }
            // All five wheels sharing one phase would mean the ring starts out solved.
            helper.assertTrue(wheelPhases.size() > 1, "the wheels start scrambled");

            // A stair arm of phase stones for each phase.
            for (ChronoPhase phase : ChronoPhase.values()) {
                // More than 150 stones per phase means each phase's arm is a full stair arm.
                helper.assertTrue(plan.find(s -> s.is(ChronoBlocks.PHASE_STONE)
                        && s.getValue(PhaseTrackingBlock.PHASE) == phase).size() > 150,
                        "a full stair arm for " + phase);
            }

            // Every seal — lift, doors, vault — is opened by at least one puzzle.
            var seals = plan.find(s -> s.is(ChronoBlocks.CHRONO_SEAL));
            helper.assertTrue(seals.size() > 60, "seals around the lift, the doors and the vault: " + seals.size());
            for (var seal : seals) {
                boolean covered = false;
                for (var entry : plan.gates().entrySet()) {
                    for (var box : entry.getValue()) {
                        // Gate boxes are stored relative to the puzzle block that keys them, so
                        // each box is moved to that block before the containment check.
                        covered |= box.moved(entry.getKey().getX(), entry.getKey().getY(), entry.getKey().getZ())
                                .isInside(seal);
                    }
                }
                helper.assertTrue(covered, "seal at " + seal + " is opened by no puzzle (rotation " + rotation + ")");
            }

            var cache = plan.caches().get(0);
            helper.assertTrue(plan.blocks().get(cache.asLong()).is(ModBlocks.SKY_CACHE), "the vault holds a sky cache");
        }
        helper.succeed();
    }

    /**
     * Along every platform route, a rider always has a non-air block next to or just below it.
     */
    @UpfallGameTest(template = "empty")
    public static void platformRoutesAreNeverAirborne(GameTestHelper helper) {
        var plan = ChronospireBlueprint.build(new BlockPos(0, 120, 0), 1, 7L);

        for (var path : plan.platforms()) {
            // Checks every third tick across one period; sampling more sparsely could miss a gap
            // between samples.
            for (int t = 0; t < path.period(); t += 3) {
                // Subtracting the offset turns t into path time, so the sample starts at the point
                // the path's own offset sets.
                var pos = path.positionAt(t - path.offset());
                // This box is a rider from 0.5 to 2.3 above the platform position, 0.6 wide. It is
                // grown by 1/16, then stretched 0.55 down, so a block touching the rider or just
                // below its feet counts as footing.
                var rider = new net.minecraft.world.phys.AABB(
                        pos.x - 0.3, pos.y + 0.5, pos.z - 0.3, pos.x + 0.3, pos.y + 2.3, pos.z + 0.3)
                        .inflate(0.0625)
                        .expandTowards(0.0, -0.55, 0.0);
                boolean grounded = false;
                for (var cell : net.minecraft.core.BlockPos.betweenClosed(
                        net.minecraft.core.BlockPos.containing(rider.minX, rider.minY, rider.minZ),
                        net.minecraft.core.BlockPos.containing(rider.maxX, rider.maxY, rider.maxZ))) {
                    var state = plan.blocks().get(cell.asLong());
                    // Cells the plan never fills come back null and count as air.
                    grounded |= state != null && !state.isAir();
                }
                helper.assertTrue(grounded, "a rider at " + pos + " would be floating in the air");
            }
        }

        // The chrono current must not count as air for that check.
        helper.assertTrue(!ChronoBlocks.CHRONO_CURRENT.get().defaultBlockState().isAir(),
                "the chrono current must not count as air");
        helper.succeed();
    }

    /**
     * The vault loot holds the hourglass, at least one enchanted book, and at least six stacks.
     */
    @UpfallGameTest(template = "empty")
    public static void vaultLootHoldsTheHourglass(GameTestHelper helper) {
        var level = helper.getLevel();
        var table = level.getServer().reloadableRegistries()
                .getLootTable(net.eltarix.upfall.content.chronospire.worldgen.ChronospireLoot.VAULT);

        // The CHEST param set requires ORIGIN, so the table cannot be rolled without it.
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                        net.minecraft.world.phys.Vec3.ZERO)
                .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST);

        // The loot is random, so these assertions hold only if the table guarantees the hourglass,
        // a book and at least six stacks on every roll.
        var loot = table.getRandomItems(params);
        helper.assertTrue(loot.stream().anyMatch(s -> s.is(ChronoRegistries.REWINDING_HOURGLASS.get())),
                "the vault holds the hourglass: " + loot);
        helper.assertTrue(loot.stream().anyMatch(s -> s.is(net.minecraft.world.item.Items.ENCHANTED_BOOK)),
                "the vault holds an enchanted book: " + loot);
        helper.assertTrue(loot.size() >= 6, "the vault is generous: " + loot);
        helper.succeed();
    }

    /** The hourglass rewinds to a recorded footing in the same dimension. */
    @UpfallGameTest(template = "empty")
    public static void hourglassRemembersFooting(GameTestHelper helper) {
        // A fresh UUID keeps the tracker's state for this test apart from any other player's
        // entries.
        java.util.UUID id = java.util.UUID.randomUUID();
        // A footing every five ticks, one block further east per tick.
        for (long t = 0; t <= 100; t += 5) {
            HourglassTracker.record(id, new HourglassTracker.Footing(
                    net.minecraft.world.level.Level.OVERWORLD, new net.minecraft.world.phys.Vec3(t, 64, 0), 0, 0, 1_000 + t));
        }

        // From t=1100 a 60-tick rewind wants the footing from t=1040.
        var rewound = HourglassTracker.rewind(id, net.minecraft.world.level.Level.OVERWORLD, 1_100, 60);
        // 1040 is the newest footing that is at least 60 ticks (three seconds) older than 1100.
        // The 1045 footing is too recent.
        helper.assertTrue(rewound != null && rewound.time() == 1_040,
                "rewinds to the newest footing at least 3 s old: " + rewound);

        // Another dimension has no footing at all.
        helper.assertTrue(HourglassTracker.rewind(id, net.minecraft.world.level.Level.NETHER, 1_100, 60) == null,
                "no footing in another dimension");

        // Clears the tracker state under this id once the test is done.
        HourglassTracker.clear(id);
        helper.succeed();
    }
}
