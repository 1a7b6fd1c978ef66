package net.eltarix.upfall;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.GameTestSequence;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/**
 * Runs the mod's registered game tests on the stand-in, as the host's test runner would: a fresh
 * level per test with the test's structure template (the server's, from the mod's data run) laid
 * at its origin, the test function at tick 0, then tick by tick the level, the helper's scheduled
 * actions and its sequences, until the test succeeds, fails or passes its max ticks.
 */
public final class GameTestRun {
    /** Where each test's structure is laid: the floor of a superflat world, as on the host. */
    static final BlockPos ORIGIN = new BlockPos(0, -60, 0);

    /**
     * Null until the first call to tests(); it is filled once and guarded by that method's lock.
     */
    private static Map<String, GameTestInstance> tests;

    private GameTestRun() {
    }

    /** The registered tests by name (the path of their id); the mod is started once per JVM. */
    public static synchronized Map<String, GameTestInstance> tests() {
        if (tests == null) {
            try {
                Launcher.Started started = Launcher.start(false, null, true, false);
                Map<String, GameTestInstance> byName = new LinkedHashMap<>();
                started.event(RegisterGameTestsEvent.class).getTests()
                        .forEach((id, holder) -> byName.put(id.getPath(), holder.value()));
                tests = byName;
            } catch (Exception e) {
                // If startup fails, the field stays null, so the next call tries to start again.
                throw new IllegalStateException("The mod did not start", e);
            }
        }
        return tests;
    }

    /** Runs one test to its end; throws AssertionError when it fails or times out. */
    public static void run(String name) {
        GameTestInstance test = tests().get(name);
        if (test == null) throw new AssertionError("No game test registered as " + name);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        // Only a game-rules environment is applied; any other kind of environment is ignored here.
        if (test.info().environment().value() instanceof TestEnvironmentDefinition.SetGameRules rules) {
            level.getGameRules().setAll(rules.gameRulesMap(), server);
        }
        // The test's structure template, as the server loaded it from the data pack.
        StructureTemplate template = server.getStructureManager().get(test.structure())
                .orElseThrow(() -> new AssertionError("Unknown test structure " + test.structure()));
        // Flag 2 sends the placed blocks to clients without neighbour updates.
        template.placeInWorld(level, ORIGIN, ORIGIN, new StructurePlaceSettings(), level.getRandom(), 2);
        Vec3i size = template.getSize();
        // The bounds run from the origin to origin plus size: a 5x3x5 template gives (0,-60,0) to
        // (5,-57,5).
        AABB bounds = new AABB(ORIGIN.getX(), ORIGIN.getY(), ORIGIN.getZ(),
                ORIGIN.getX() + size.getX(), ORIGIN.getY() + size.getY(), ORIGIN.getZ() + size.getZ());
        // Setup ticks pass before the helper is made, so the helper counts the test's ticks from 0
        // after setup.
        for (int i = 0; i < test.info().setupTicks(); i++) server.tickServer(() -> true);

        GameTestHelper helper = new GameTestHelper(level, ORIGIN, bounds);
        // One-shot actions are remembered by their index, so this relies on the scheduled list
        // only growing at its end.
        Set<Integer> ran = new HashSet<>();
        Map<GameTestSequence, long[]> progress = new IdentityHashMap<>(); // next step, tick of last step
        Map<GameTestSequence, RuntimeException> waiting = new IdentityHashMap<>();
        try {
            test.run(helper);
            while (true) {
                List<GameTestHelper.Scheduled> scheduled = helper.scheduled();
                // The list is fetched again on each step, so an action scheduled by another action
                // still runs in the same tick if it is due.
                for (int i = 0; i < scheduled.size(); i++, scheduled = helper.scheduled()) {
                    GameTestHelper.Scheduled action = scheduled.get(i);
                    // An every-tick action runs on each tick from its start tick on; any other
                    // action runs only once.
                    if (action.tick() <= helper.getTick() && (action.everyTick() || ran.add(i))) action.action().run();
                }
                // The loop works on a copy, so sequences added during this pass do not break
                // iteration; they first run on the next pass.
                for (GameTestSequence sequence : new ArrayList<>(helper.sequences())) {
                    // A new sequence starts at step 0, timed from the tick on which it was first
                    // seen.
                    tick(helper, sequence, progress.computeIfAbsent(sequence, s -> new long[] {0, helper.getTick()}), waiting);
                }
                // Success is checked before the timeout, so a test that succeeds on its last
                // allowed tick still passes.
                if (helper.hasSucceeded()) return;
                if (helper.getTick() > test.maxTicks()) {
                    // The identity map has no fixed order, so with several sequences waiting,
                    // which failure is reported is arbitrary.
                    RuntimeException last = waiting.values().stream().findFirst().orElse(null);
                    throw new AssertionError("Timed out after " + helper.getTick() + " ticks"
                            + (last != null ? ": " + last.getMessage() : ""), last);
                }
                server.tickServer(() -> true);
                helper.advanceTick();
            }
        } catch (AssertionError e) {
            // Assertion errors pass through as they are; anything else, including a game-test
            // assertion failure, is wrapped with the tick on which it happened.
            throw e;
        } catch (Throwable e) {
            throw new AssertionError("Failed at tick " + helper.getTick() + ": " + e, e);
        }
    }

    /**
     * Runs the sequence's steps that are due: a step waits its delay after the step before; a
     * wait step retries on the next tick while its check throws an assertion failure.
     */
    private static void tick(GameTestHelper helper, GameTestSequence sequence, long[] state,
                             Map<GameTestSequence, RuntimeException> waiting) {
        List<GameTestSequence.Step> steps = sequence.steps();
        while (state[0] < steps.size()) {
            GameTestSequence.Step step = steps.get((int) state[0]);
            // A step's delay counts from the tick on which the step before it ran.
            if (helper.getTick() < state[1] + step.delay()) return;
            if (step.waitUntil()) {
                try {
                    step.action().run();
                } catch (GameTestAssertException e) {
                    // The step is not moved past, so it is tried again next tick; its failure is
                    // kept for the timeout message.
                    waiting.put(sequence, e);
                    return;
                }
            } else {
                // A failure in a step that is not a wait step is not caught, so it fails the whole
                // test.
                step.action().run();
            }
            waiting.remove(sequence);
            state[0]++;
            state[1] = helper.getTick();
            // Steps are read again because a step may append new ones; steps with no delay all run
            // in the same tick.
            steps = sequence.steps();
        }
    }
}
