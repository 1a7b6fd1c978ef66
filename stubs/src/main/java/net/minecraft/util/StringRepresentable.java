// Plain stand-in for the host's net.minecraft.util.StringRepresentable.
package net.minecraft.util;

public interface StringRepresentable {
}
