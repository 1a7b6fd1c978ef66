// Plain stand-in for the host's net.minecraft.util.KeyDispatchDataCodec.
package net.minecraft.util;

public class KeyDispatchDataCodec<T> {
}
