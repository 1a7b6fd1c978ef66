// Plain stand-in for the host's net.minecraft.world.level.dimension.LevelStem.
package net.minecraft.world.level.dimension;

public class LevelStem {
}
