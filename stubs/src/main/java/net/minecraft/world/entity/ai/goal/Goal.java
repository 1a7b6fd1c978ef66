// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean isInterruptable() {
        return true;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }

    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() {
        return flags;
    }

    /**
     * A delay of 0 gives 1 here, while the game's version halves rounding up and so gives 0.
     */
    protected static int reducedTickDelay(int ticks) {
        return Math.max(1, (ticks + 1) / 2);
    }

    protected static ServerLevel getServerLevel(Level level) {
        return (ServerLevel) level;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET;
    }
}
