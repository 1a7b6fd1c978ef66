// Plain stand-in for the host's net.minecraft.world.level.redstone.Orientation.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

/** The front and up directions a neighbour update travels with. */
public final class Orientation {
    private final Direction front;
    private final Direction up;

    private Orientation(Direction front, Direction up) {
        this.front = front;
        this.up = up;
    }

    public static Orientation of(Direction front, Direction up) {
        return new Orientation(front, up);
    }

    public Direction getFront() { return front; }

    public Direction getUp() { return up; }
}
