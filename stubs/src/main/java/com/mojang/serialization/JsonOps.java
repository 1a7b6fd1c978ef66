// Plain stand-in for the host's com.mojang.serialization.JsonOps.
package com.mojang.serialization;

public class JsonOps {
}
