// Plain stand-in for the host's net.minecraft.data.tags.KeyTagProvider.
package net.minecraft.data.tags;

public class KeyTagProvider<T> {
}
