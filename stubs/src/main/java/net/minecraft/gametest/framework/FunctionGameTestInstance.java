// Plain stand-in for the host's net.minecraft.gametest.framework.FunctionGameTestInstance.
package net.minecraft.gametest.framework;

public class FunctionGameTestInstance {
}
