// Plain stand-in for the host's net.minecraft.world.level.block.Rotation.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum Rotation implements StringRepresentable {
    NONE("none"),
    CLOCKWISE_90("clockwise_90"),
    CLOCKWISE_180("180"),
    COUNTERCLOCKWISE_90("counterclockwise_90");

    private final String id;

    Rotation(String id) {
        this.id = id;
    }

    public Rotation getRotated(Rotation other) { return values()[(ordinal() + other.ordinal()) % 4]; }

    public Direction rotate(Direction d) {
        if (d.getAxis() == Direction.Axis.Y) return d;
        return switch (this) {
            case NONE -> d;
            case CLOCKWISE_90 -> d.getClockWise();
            case CLOCKWISE_180 -> d.getOpposite();
            case COUNTERCLOCKWISE_90 -> d.getCounterClockWise();
        };
    }

    public int rotate(int value, int steps) {
        return switch (this) {
            case NONE -> value;
            case CLOCKWISE_90 -> (value + steps / 4) % steps;
            case CLOCKWISE_180 -> (value + steps / 2) % steps;
            case COUNTERCLOCKWISE_90 -> (value + steps * 3 / 4) % steps;
        };
    }

    @Override
    public String getSerializedName() { return id; }
}
