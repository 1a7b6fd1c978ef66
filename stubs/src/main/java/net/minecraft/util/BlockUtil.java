// Plain stand-in for the host's net.minecraft.util.BlockUtil.
package net.minecraft.util;

public class BlockUtil {
    public static class FoundRectangle {
    }
}
