// Plain stand-in for the host's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public class DoubleTag {
}
