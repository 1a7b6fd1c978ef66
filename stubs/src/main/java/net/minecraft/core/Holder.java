// Plain stand-in for the host's net.minecraft.core.Holder.
package net.minecraft.core;

public class Holder<T> {
    public static class Reference<T> {
    }
}
