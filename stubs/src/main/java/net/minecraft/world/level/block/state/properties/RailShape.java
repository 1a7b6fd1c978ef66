// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.RailShape.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum RailShape implements StringRepresentable {
    NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH, SOUTH_EAST, SOUTH_WEST, NORTH_WEST, NORTH_EAST;

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Override
    public String toString() { return getSerializedName(); }
}
