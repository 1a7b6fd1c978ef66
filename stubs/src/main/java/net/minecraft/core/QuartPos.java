// Plain stand-in for the host's net.minecraft.core.QuartPos.
package net.minecraft.core;

public class QuartPos {
}
