// Plain stand-in for the host's net.minecraft.core.GlobalPos.
package net.minecraft.core;

public class GlobalPos {
}
