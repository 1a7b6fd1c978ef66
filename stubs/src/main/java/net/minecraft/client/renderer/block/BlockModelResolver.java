// Plain stand-in for the host's net.minecraft.client.renderer.block.BlockModelResolver.
package net.minecraft.client.renderer.block;

public class BlockModelResolver {
}
