// Plain stand-in for the host's net.neoforged.neoforge.gametest.GameTestHooks.
package net.neoforged.neoforge.gametest;

public class GameTestHooks {
    private GameTestHooks() {
    }

    /** On when the system property neoforge.enableGameTest is "true", as the host's switch. */
    public static boolean isGametestEnabled() {
        return Boolean.getBoolean("neoforge.enableGameTest");
    }
}
