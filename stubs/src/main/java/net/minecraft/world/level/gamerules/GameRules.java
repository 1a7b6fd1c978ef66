// Plain stand-in for the host's net.minecraft.world.level.gamerules.GameRules.
package net.minecraft.world.level.gamerules;

public class GameRules {
}
