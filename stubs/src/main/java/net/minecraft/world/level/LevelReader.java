// Plain stand-in for the host's net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

public class LevelReader {
}
