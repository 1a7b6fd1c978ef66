// Plain stand-in for the host's net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

public class LevelHeightAccessor {
}
