// Plain stand-in for the host's net.minecraft.core.HolderGetter.
package net.minecraft.core;

public class HolderGetter<T> {
}
