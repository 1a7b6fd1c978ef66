// Plain stand-in for the host's net.neoforged.neoforge.gametest.GameTestHooks.
package net.neoforged.neoforge.gametest;

public class GameTestHooks {
}
