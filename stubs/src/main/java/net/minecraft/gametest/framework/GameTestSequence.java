// Plain stand-in for the host's net.minecraft.gametest.framework.GameTestSequence.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a test, in order: each waits some ticks (or until its check passes) and then runs.
 * The stand-in keeps the steps; nothing here runs them.
 */
public class GameTestSequence {
    /** One step: a delay, whether it repeats until its action stops throwing, and the action. */
    public record Step(long delay, boolean waitUntil, Runnable action) {
    }

    private final GameTestHelper helper;
    private final List<Step> steps = new ArrayList<>();

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    public List<Step> steps() {
        return List.copyOf(steps);
    }

    public GameTestSequence thenWaitUntil(Runnable check) {
        steps.add(new Step(0, true, check));
        return this;
    }

    public GameTestSequence thenIdle(int ticks) {
        steps.add(new Step(ticks, false, () -> { }));
        return this;
    }

    public GameTestSequence thenExecute(Runnable action) {
        steps.add(new Step(0, false, action));
        return this;
    }

    public GameTestSequence thenExecuteAfter(int ticks, Runnable action) {
        steps.add(new Step(ticks, false, action));
        return this;
    }

    public void thenSucceed() {
        steps.add(new Step(0, false, helper::succeed));
    }
}
