// Plain stand-in for the host's net.minecraft.world.level.GameType.
package net.minecraft.world.level;

public class GameType {
}
