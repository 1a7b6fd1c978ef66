// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs goals by priority (lower first). A goal starts when it can be used and none of its
 * flags is held by a running goal of the same or higher priority; running lower-priority goals
 * holding one of its flags are stopped.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) e.stop();
        }
        for (Entry e : goals) {
            if (e.running || !canStart(e) || !e.goal.canUse()) continue;
            for (Entry other : goals) {
                if (other.running && shareFlag(other, e)) other.stop();
            }
            e.running = true;
            e.goal.start();
        }
        // Every running goal ticks on each call, whatever requiresUpdateEveryTick says; vanilla
        // mobs tick the other goals every other tick.
        for (Entry e : goals) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean canStart(Entry e) {
        for (Entry other : goals) {
            if (other == e || !other.running || !shareFlag(other, e)) continue;
            if (other.priority <= e.priority || !other.goal.isInterruptable()) return false;
        }
        return true;
    }

    private static boolean shareFlag(Entry a, Entry b) {
        for (Goal.Flag flag : a.goal.getFlags()) {
            if (b.goal.getFlags().contains(flag)) return true;
        }
        return false;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            running = false;
            goal.stop();
        }
    }
}
