// Plain stand-in for the host's net.minecraft.world.item.context.BlockPlaceContext.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
