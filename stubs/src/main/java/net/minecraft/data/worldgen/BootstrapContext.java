// Plain stand-in for the host's net.minecraft.data.worldgen.BootstrapContext.
package net.minecraft.data.worldgen;

public class BootstrapContext<T> {
}
