// Plain stand-in for the host's net.minecraft.gametest.framework.GameTestHelper.
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
