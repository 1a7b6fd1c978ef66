// Plain stand-in for the host's net.minecraft.gametest.framework.TestData.
package net.minecraft.gametest.framework;

public class TestData<T> {
}
