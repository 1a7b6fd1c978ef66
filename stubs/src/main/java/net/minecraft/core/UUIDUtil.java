// Plain stand-in for the host's net.minecraft.core.UUIDUtil.
package net.minecraft.core;

public class UUIDUtil {
}
