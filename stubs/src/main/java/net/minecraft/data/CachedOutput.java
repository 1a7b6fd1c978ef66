// Plain stand-in for the host's net.minecraft.data.CachedOutput.
package net.minecraft.data;

public class CachedOutput {
}
