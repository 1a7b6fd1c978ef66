// Plain stand-in for the host's net.minecraft.world.level.block.state.properties.WoodType.
package net.minecraft.world.level.block.state.properties;

public class WoodType {
}
