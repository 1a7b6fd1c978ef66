// Plain stand-in for the host's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

public class MapCodec<T> {
}
