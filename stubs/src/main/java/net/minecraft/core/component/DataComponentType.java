// Plain stand-in for the host's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
