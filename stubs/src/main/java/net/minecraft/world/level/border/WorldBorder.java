// Plain stand-in for the host's net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

public class WorldBorder {
}
