// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.RotationSegment.
package net.minecraft.world.level.block.state.properties;

public class RotationSegment {
}
