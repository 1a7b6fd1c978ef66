// Plain stand-in for the host's com.mojang.datafixers.util.Pair.
package com.mojang.datafixers.util;

public class Pair<T, U> {
}
