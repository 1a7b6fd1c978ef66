// Plain stand-in for the host's com.mojang.serialization.DataResult.
package com.mojang.serialization;

public class DataResult<T> {
}
