// Plain stand-in for the host's net.minecraft.core.HolderSet.
package net.minecraft.core;

public class HolderSet<T> {
}
