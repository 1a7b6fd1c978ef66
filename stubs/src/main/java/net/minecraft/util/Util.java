// Plain stand-in for the host's net.minecraft.util.Util.
package net.minecraft.util;

public class Util {
}
