// Plain stand-in for the host's net.minecraft.core.Registry.
package net.minecraft.core;

public class Registry<T> {
}
