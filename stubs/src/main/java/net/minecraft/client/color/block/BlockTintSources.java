// Plain stand-in for the host's net.minecraft.client.color.block.BlockTintSources.
package net.minecraft.client.color.block;

public class BlockTintSources {
}
