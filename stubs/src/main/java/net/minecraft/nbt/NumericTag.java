// Plain stand-in for the host's net.minecraft.nbt.NumericTag.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
