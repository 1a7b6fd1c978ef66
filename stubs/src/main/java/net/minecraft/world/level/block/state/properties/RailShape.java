// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.RailShape.
package net.minecraft.world.level.block.state.properties;

public class RailShape {
}
