// Plain stand-in for the host's net.minecraft.util.ARGB.
package net.minecraft.util;

public class ARGB {
}
