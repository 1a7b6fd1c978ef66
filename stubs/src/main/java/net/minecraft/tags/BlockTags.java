// Plain stand-in for the host's net.minecraft.tags.BlockTags.
package net.minecraft.tags;

public class BlockTags {
}
