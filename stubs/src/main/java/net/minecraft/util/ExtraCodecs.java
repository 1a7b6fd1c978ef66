// Plain stand-in for the host's net.minecraft.util.ExtraCodecs.
package net.minecraft.util;

public class ExtraCodecs {
}
