// Plain stand-in for the host's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** No path finding: a move request hands the point to the move control and is done at once. */
public class PathNavigation {
    protected final Mob mob;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        mob.getMoveControl().setWantedPosition(x, y, z, speed);
        return true;
    }

    /**
     * Always true, unlike vanilla while a path runs.
     */
    public boolean isDone() {
        return true;
    }

    public void stop() {
    }

    public void tick() {
    }
}
