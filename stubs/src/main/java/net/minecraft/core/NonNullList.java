// Plain stand-in for the host's net.minecraft.core.NonNullList.
package net.minecraft.core;

public class NonNullList<T> {
}
