// Plain stand-in for the host's net.minecraft.data.tags.TagAppender.
package net.minecraft.data.tags;

public class TagAppender<T, U> {
}
