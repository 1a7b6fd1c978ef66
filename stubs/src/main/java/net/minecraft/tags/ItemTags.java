// Plain stand-in for the host's net.minecraft.tags.ItemTags.
package net.minecraft.tags;

public class ItemTags {
}
