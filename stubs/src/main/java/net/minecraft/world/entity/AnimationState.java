// Plain stand-in for the host's net.minecraft.world.entity.AnimationState.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;

    public void start(int tickCount) {
        this.startTick = tickCount;
    }

    public void stop() {
        this.startTick = Long.MAX_VALUE;
    }

    public boolean isStarted() {
        return startTick != Long.MAX_VALUE;
    }

    /** Milliseconds since the start, at 50 ms a tick. */
    public long getTimeInMillis(float ageInTicks) {
        return (long) ((ageInTicks - startTick) * 50F);
    }

    public void copyFrom(AnimationState other) {
        this.startTick = other.startTick;
    }
}
