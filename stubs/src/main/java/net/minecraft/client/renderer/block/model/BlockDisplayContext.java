// Plain stand-in for the host's net.minecraft.client.renderer.block.model.BlockDisplayContext.
package net.minecraft.client.renderer.block.model;

public class BlockDisplayContext {
}
