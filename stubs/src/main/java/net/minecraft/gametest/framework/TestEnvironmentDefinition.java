// Plain stand-in for the host's net.minecraft.gametest.framework.TestEnvironmentDefinition.
package net.minecraft.gametest.framework;

public class TestEnvironmentDefinition<T> {
    public static class SetGameRules {
    }
}
