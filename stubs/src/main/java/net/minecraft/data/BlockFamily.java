// Plain stand-in for the host's net.minecraft.data.BlockFamily.
package net.minecraft.data;

public class BlockFamily {
    public static class Builder {
    }
}
