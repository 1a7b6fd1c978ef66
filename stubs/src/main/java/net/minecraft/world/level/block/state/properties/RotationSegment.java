// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.RotationSegment.
package net.minecraft.world.level.block.state.properties;

public final class RotationSegment {
    private RotationSegment() {}

    public static int convertToSegment(float degrees) {
        return Math.round(degrees / 22.5F) & 15;
    }
}
