// Plain stand-in for the host's net.minecraft.core.SectionPos.
package net.minecraft.core;

public class SectionPos {
}
