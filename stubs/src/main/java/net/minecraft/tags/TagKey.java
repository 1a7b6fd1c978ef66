// Plain stand-in for the host's net.minecraft.tags.TagKey.
package net.minecraft.tags;

public class TagKey<T> {
}
