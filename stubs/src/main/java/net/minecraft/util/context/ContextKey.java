// Plain stand-in for the host's net.minecraft.util.context.ContextKey.
package net.minecraft.util.context;

public class ContextKey<T> {
}
