// Plain stand-in for the host's net.minecraft.data.PackOutput.
package net.minecraft.data;

public class PackOutput {
    public static class PathProvider {
    }
}
